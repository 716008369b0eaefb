/*
 * Renders each SkillPosition row of the skill list. onCreateViewHolder inflates the item layout
 * through IViewHolder, and onBindViewHolder writes the item's name into the title text and passes
 * an image URL to ImageLoader. That URL is looked up under the "default" key of the item's title
 * image map.
 */
package com.calvera.knowledge.skill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.SkillPosition;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.R;
import com.umeng.socialize.utils.Log;

public class SkillRvAdapter extends IAdapter {

    private Context context;

    public SkillRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.createViewHolder(context, parent, R.layout.knowledge_item_skill_list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        ImageView image = viewHolder.getView(R.id.img_knowledge_skill_title);
        TextView title = viewHolder.getView(R.id.tv_knowledge_skill_title);

        SkillPosition skillPosition = (SkillPosition) getItem(position);

        String name = skillPosition.getName();
        title.setText(name);

        // Any exception while reading the map, such as a null map, is swallowed so the row still
        // binds. In that case url stays null and is passed to ImageLoader as is.
        String url = null;
        try {
            url = skillPosition.getTitleSpecImageMap().get("default");
        } catch (Exception e) {
        }
        Log.i("PostEngine", "SkillPosition name==" + name);
        Log.i("PostEngine", "SkillPosition url==" + url);
        ImageLoader.displayImage(url, image);
    }
}
