/*
 * Shows KBOptionDTO answer options as checkbox rows and tracks one selected option key. Callers
 * set the three public fields. selectedKey decides which row is checked. When answerKey is
 * non-empty and equals userKey, every checkbox is disabled. A click updates selectedKey, reports
 * the option, or null when unchecked, to the listener given at construction, and redraws all rows
 * so only the new key stays checked.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.knowledge.dto.KBOptionDTO;
import com.calvera.learning.R;

import java.util.List;

public final class OptionAdapter extends BaseListAdapter<KBOptionDTO> {

    private OnOptionSelectListener selectListener;
    /**
     * Key of the checked option, or null; a row is checked only when its key equals this.
     */
    public String selectedKey;
    /**
     * Together with userKey, this locks the options when answerKey is non-empty and the two match.
     */
    public String answerKey;
    public String userKey;

    public OptionAdapter(Context context, OnOptionSelectListener selectListener) {
        super(context);
        this.selectListener = selectListener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_option, null);
        }
        ViewHolder viewHolder = ViewHolder.get(convertView);
        CheckBox checkOption = viewHolder.findView(R.id.check_option);
        TextView contentView = viewHolder.findView(R.id.tv_option_content);
        KBOptionDTO optionDTO = getItem(position);
        // A failure building the "key: value" text is printed and leaves the text view as it was.
        try {
            contentView.setText(optionDTO.getOptionKey() + ": " + optionDTO.getOptionValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedKey != null && TextUtils.equals(optionDTO.getOptionKey(), selectedKey)) {
            checkOption.setChecked(true);
        } else {
            checkOption.setChecked(false);
        }
        checkOption.setTag(optionDTO);
        if (!TextUtils.isEmpty(answerKey) && TextUtils.equals(userKey, answerKey)) {
            checkOption.setEnabled(false);
            checkOption.setOnClickListener(null);
        } else {
            checkOption.setEnabled(true);
            // The option is read back from the view tag rather than captured, so the handler stays
            // correct after the row is rebound.
            checkOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KBOptionDTO optionDTO = (KBOptionDTO) v.getTag();
                    CheckBox checkBox = (CheckBox) v;
                    if (checkBox.isChecked()) {
                        // Checking one option replaces any previous key, which keeps the selection
                        // single.
                        selectedKey = optionDTO.getOptionKey();
                        selectListener.onSelect(optionDTO);
                    } else {
                        selectedKey = null;
                        selectListener.onSelect(null);
                    }
                    // Redraws every row so the previously checked box turns off.
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    @Override
    public final void setItems(List<KBOptionDTO> items) {
        super.setItems(items);
    }

    public interface OnOptionSelectListener {
        void onSelect(KBOptionDTO optionDTO);
    }
}
