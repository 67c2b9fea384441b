/*
 * Binds the shared list of audios to RecyclerView rows, each showing a title and a progress bar,
 * and forwards row taps and delete taps by adapter position. updateProgress stores a fraction for
 * each audio in a map and redraws only that row, so the value survives scrolling and rebinding.
 */
package com.wellerex.mp3.songs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellerex.mp3.happynacho.BvAudio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row a song: its title, its progress and a delete button. It keeps the given list, not a copy.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    private final List<BvAudio> bvAudios;
    /**
     * BvAudio does not override equals or hashCode, so entries match only the very same audio
     * object.
     */
    private final Map<BvAudio, Float> progresses = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSongItemDeleteClicked(int position);
    }

    public AudioAdapter(List<BvAudio> bvAudios) {
        this.bvAudios = bvAudios;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateProgress(BvAudio bvAudio, float progress) {
        // An audio that is no longer in the list gives -1 and is ignored, so a late update for a
        // deleted song never redraws a shifted row.
        int position = bvAudios.indexOf(bvAudio);
        if (position >= 0) {
            progresses.put(bvAudio, progress);
            notifyItemChanged(position);
        }
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        BvAudio bvAudio = bvAudios.get(position);
        Float progress = progresses.get(bvAudio);
        holder.title.setText(bvAudio.getTitle());
        // An audio with no stored value shows 0. The fraction is scaled to the bar's max and
        // truncated: 0.4567 with a max of 1000 gives 456.
        holder.progressBar.setProgress(progress == null ? 0 : (int) (progress * holder.progressBar.getMax()));
    }

    @Override
    public int getItemCount() {
        return bvAudios.size();
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ProgressBar progressBar;

        AudioViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.audio_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.audio_progress);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after deletions shift
                    // the rows; a listener must be set before the first tap.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
            itemView.findViewById(R.id.audio_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onSongItemDeleteClicked(getAdapterPosition());
                }
            });
        }
    }
}
