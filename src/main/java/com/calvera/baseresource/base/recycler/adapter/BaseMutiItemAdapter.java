/*
 * Abstract header/footer adapter fixed to MultiItemEntity data, whose rows take each entity's
 * layout resource id as view type.
 */
package com.calvera.baseresource.base.recycler.adapter;

import com.calvera.baseresource.base.recycler.entity.MultiItemEntity;
import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;

/**
 * 多类型布局Adapter
 */

public abstract class BaseMutiItemAdapter
        extends BaseHeadFooterAdapter<MultiItemEntity, BaseViewHolder> {

    protected BaseMutiItemAdapter() {
        super(null);
    }


}
