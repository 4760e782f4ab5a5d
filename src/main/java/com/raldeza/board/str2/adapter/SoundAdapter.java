/*
 * Binds an array of Sound entries to a RecyclerView. Each cell is inflated from item_sound and
 * shows the entry's name. A tap or long press passes that entry to the one listener. The array is
 * kept by reference and its length is the item count, so there is one cell per entry.
 */
package com.raldeza.board.str2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeza.board.str2.R;
import com.raldeza.board.str2.model.Sound;

/**
 * Shows each sound by name in a square cell. A tap and a long press go to the listener.
 */
public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {

    public interface SoundClickListener {
        void onSoundClicked(Sound sound);

        void onSoundLongClicked(Sound sound);
    }

    private Sound[] sounds;
    private SoundClickListener listener;

    public SoundAdapter(Sound[] sounds) {
        this.sounds = sounds;
    }

    /**
     * Set this before the grid can be touched, because both click handlers call the listener with
     * no null check.
     */
    public void setListener(SoundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so each cell's handlers report the entry bound at this position; a
        // recycled holder gets fresh handlers on its next bind.
        final Sound sound = sounds[position];
        holder.tvSoundName.setText(sound.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSoundClicked(sound);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onSoundLongClicked(sound);
                // Returning true consumes the long press, so no tap is fired after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return sounds.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSoundName;

        ViewHolder(View itemView) {
            super(itemView);
            tvSoundName = itemView.findViewById(R.id.tv_sound_name);
        }
    }
}
