package com.cyroza.classiclauncher;

import com.cyroza.classiclauncher.allapps.MusicFragment;

/**
 * Moves the seek bar and the time labels along with the playing song, and keeps
 * Launcher.playbackPosition current so pauseSong saves where the song stopped.
 */
class ProgressUpdater implements Runnable
{
    @Override
    public void run()
    {
        // Nothing is read from the player while it does not play: an idle player would report 0
        // and wipe the position restored in onCreate.
        if (Launcher.player != null && Launcher.player.isPlaying())
        {
            long total = Launcher.player.getDuration();
            long current = Launcher.player.getCurrentPosition();
            Launcher.playbackPosition = current;
            MusicFragment.currentTimeText.setText(AppLauncherUtils.formatDuration(current));
            MusicFragment.totalTimeText.setText(AppLauncherUtils.formatDuration(total));
            Launcher.progressBar.setProgress(AppLauncherUtils.getPercent(current, total));
        }

        // Posted again on every run, paused or not, because playSong does not schedule it: a song
        // started later is followed without another scheduleProgress call.
        Launcher.scheduleProgress();
    }
}
