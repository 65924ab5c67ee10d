/*
 * Turns a list of SongItem into song-list rows for a ListView. getCount and getItem read the list
 * given to the constructor on each call, and getView builds a two-line row or reuses one through
 * the ViewHolder tag. A row's position equals the song's index in that list, and SongClickListener
 * relies on that when it plays the tapped row.
 */
package com.cyroza.classiclauncher.music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;

import java.util.ArrayList;

/**
 * Fills the song list with one row per song: the title over the artist. Rows are built in code,
 * like the rest of the music page, and sized from the screen width.
 */
public class SongAdapter extends BaseAdapter {
    /**
     * Kept as passed in, so every position indexes this same list.
     */
    ArrayList<SongItem> songs;
    Context context;

    public SongAdapter(ArrayList<SongItem> songs, Context context) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names the same song only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is built once and then reused; only its texts are set again for each position.
        if (convertView == null) {
            // A thirtieth of the screen width at the sides, halved above and below: a 1080 px
            // screen gives 36 px and 18 px.
            int padding = Launcher.screenWidth / 30;
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setBackgroundColor(Color.TRANSPARENT);

            holder = new ViewHolder();
            holder.title = new TextView(context);
            holder.title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.title.setTextColor(Color.BLACK);
            // One line each, with a trailing ellipsis, so a long title or artist cannot make a row
            // taller.
            holder.title.setSingleLine(true);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            // The title gets width/22 and the artist width/30, which is 49 and 36 on a 1080 px
            // screen.
            AppLauncherUtils.applyTextStyle(context, Launcher.screenWidth / 22, holder.title, false);
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(holder.title);

            holder.artist = new TextView(context);
            holder.artist.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.artist.setTextColor(Color.DKGRAY);
            holder.artist.setSingleLine(true);
            holder.artist.setEllipsize(TextUtils.TruncateAt.END);
            AppLauncherUtils.applyTextStyle(context, Launcher.screenWidth / 30, holder.artist, false);
            row.addView(holder.artist);

            // The else branch reads the holder back from this tag instead of finding the text
            // views again.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set for new and reused rows alike, so a recycled row never keeps the
        // previous song.
        holder.title.setText(songs.get(position).getTitle());
        holder.artist.setText(songs.get(position).getArtist());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView artist;
    }
}
