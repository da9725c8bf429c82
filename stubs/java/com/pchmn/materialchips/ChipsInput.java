/*
 * Small stand-in for MaterialChipsInput's ChipsInput view (com.pchmn.materialchips), which no
 * registry here serves. It holds only what the app calls: the ChipsListener callbacks,
 * addChipsListener, addChip(id, avatarUri, label, info) and setFilterableList. The view is built in
 * code and uses no resources or custom attributes of its own.
 */
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A text field that collects chips. Added chips are shown as labels in a row above the field; a
 * chip already there (same id or label) is not added twice; a tap on a chip removes it. Typing
 * shows the entries of the filterable list whose label contains the text, and a tap on one adds
 * it as a chip. Listeners hear of every chip added or removed and of every change of the typed
 * text.
 */
public class ChipsInput extends LinearLayout {

    private static final int MAX_SUGGESTIONS = 5;

    private final LinearLayout mChipsLayout;
    private final EditText mEditText;
    private final LinearLayout mSuggestionsLayout;

    private final List<ChipInterface> mChipList = new ArrayList<>();
    private final List<ChipsListener> mChipsListenerList = new ArrayList<>();
    private final List<ChipInterface> mFilterableList = new ArrayList<>();

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView chipsScroll = new HorizontalScrollView(context);
        mChipsLayout = new LinearLayout(context);
        mChipsLayout.setOrientation(HORIZONTAL);
        chipsScroll.addView(mChipsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(chipsScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSuggestionsLayout = new LinearLayout(context);
        mSuggestionsLayout.setOrientation(VERTICAL);
        mSuggestionsLayout.setVisibility(GONE);
        addView(mSuggestionsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSuggestions(s.toString());
                for (ChipsListener chipsListener : new ArrayList<>(mChipsListenerList)) {
                    chipsListener.onTextChanged(s);
                }
            }
        });
    }

    public void addChipsListener(ChipsListener chipsListener) {
        mChipsListenerList.add(chipsListener);
    }

    /**
     * Adds a chip with the given id, avatar, label and info, shows it, and tells the listeners.
     */
    public void addChip(Object id, Uri avatarUri, String label, String info) {
        addChip(new SimpleChip(id, avatarUri, label, info));
    }

    /**
     * Replaces the entries offered while typing.
     */
    public void setFilterableList(List<? extends ChipInterface> list) {
        mFilterableList.clear();
        if (list != null) {
            mFilterableList.addAll(list);
        }
        showSuggestions(mEditText.getText().toString());
    }

    /**
     * A chip whose id or label is already among the chips is not added again.
     */
    private void addChip(final ChipInterface chip) {
        for (ChipInterface added : mChipList) {
            if ((chip.getId() != null && chip.getId().equals(added.getId())) || chip.getLabel().equals(added.getLabel())) {
                return;
            }
        }
        mChipList.add(chip);
        final TextView chipView = new TextView(getContext());
        chipView.setText(chip.getLabel());
        chipView.setTextColor(Color.BLACK);
        int padH = dp(12);
        int padV = dp(6);
        chipView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffe0e0e0);
        background.setCornerRadius(dp(16));
        chipView.setBackground(background);
        chipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChip(chip, chipView);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        mChipsLayout.addView(chipView, params);
        for (ChipsListener chipsListener : new ArrayList<>(mChipsListenerList)) {
            chipsListener.onChipAdded(chip, mChipList.size());
        }
    }

    private void removeChip(ChipInterface chip, View chipView) {
        if (mChipList.remove(chip)) {
            mChipsLayout.removeView(chipView);
            for (ChipsListener chipsListener : new ArrayList<>(mChipsListenerList)) {
                chipsListener.onChipRemoved(chip, mChipList.size());
            }
        }
    }

    private void showSuggestions(String text) {
        mSuggestionsLayout.removeAllViews();
        String query = text.trim().toLowerCase(Locale.getDefault());
        if (query.length() == 0) {
            mSuggestionsLayout.setVisibility(GONE);
            return;
        }
        int shown = 0;
        for (final ChipInterface entry : mFilterableList) {
            if (shown == MAX_SUGGESTIONS) {
                break;
            }
            String label = entry.getLabel();
            if (label == null || !label.toLowerCase(Locale.getDefault()).contains(query)) {
                continue;
            }
            TextView suggestion = new TextView(getContext());
            suggestion.setText(label);
            suggestion.setPadding(dp(12), dp(8), dp(12), dp(8));
            suggestion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditText.setText("");
                    addChip(entry);
                }
            });
            mSuggestionsLayout.addView(suggestion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            shown++;
        }
        mSuggestionsLayout.setVisibility(shown > 0 ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Hears of chips added and removed (with the number of chips after the change) and of the
     * typed text.
     */
    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    /**
     * The chip made by addChip(id, avatarUri, label, info).
     */
    private static class SimpleChip implements ChipInterface {
        private final Object id;
        private final Uri avatarUri;
        private final String label;
        private final String info;

        SimpleChip(Object id, Uri avatarUri, String label, String info) {
            this.id = id;
            this.avatarUri = avatarUri;
            this.label = label;
            this.info = info;
        }

        @Override
        public Object getId() {
            return id;
        }

        @Override
        public Uri getAvatarUri() {
            return avatarUri;
        }

        @Override
        public Drawable getAvatarDrawable() {
            return null;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getInfo() {
            return info;
        }
    }
}
