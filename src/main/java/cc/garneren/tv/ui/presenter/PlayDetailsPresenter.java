/*
 * Leanback presenter that shows one JSON details item as a block of labelled text rows.
 * onCreateViewHolder inflates the layout and wraps it in a DetailsViewHolder, whose constructor
 * binds the view fields. onBindViewHolder then reads the keys title, source, score, director,
 * actor, profile, tags and ymd and fills one row for each. A row whose value is empty or absent is
 * hidden. One StringBuilder, owned by the presenter, is cleared and reused to build every row's
 * text.
 */
package cc.garneren.tv.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.utils.DateUtils;
import cc.garneren.tv.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PlayDetailsPresenter extends Presenter
{

    private LayoutInflater inflater;
    /**
     * Shared by every bind call. Each row clears it before building, so text from the previous row
     * never carries into the next.
     */
    private StringBuilder textBuilder;
    private Context context;

    public PlayDetailsPresenter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        textBuilder = new StringBuilder();
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.view_play_details_presenter, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item)
    {
        // Other holder types are ignored. The item must be a JSONObject, or the cast below throws
        // ClassCastException.
        if(viewHolder instanceof DetailsViewHolder){
            JSONObject itemJson = (JSONObject)item;
            DetailsViewHolder holder = (DetailsViewHolder)viewHolder;
            textBuilder.delete(0, textBuilder.length());
            // The title always gets a trailing tab, e.g. "Foo" becomes "Foo\t". A missing key
            // gives a null string, which StringBuilder appends as "null".
            textBuilder.append(itemJson.getString("title")).append("\t");
            holder.tvTitle.setText(textBuilder.toString());

            //来源
            textBuilder.delete(0, textBuilder.length());
            String value = itemJson.getString("source");
            // A non-empty value sets the row VISIBLE and an empty one sets it GONE so it takes no
            // space. The explicit VISIBLE is needed because holders are recycled and may have been
            // hidden by an earlier item.
            if(!StringUtils.isEmpty(value)){
                textBuilder.append("来源：").append(value);
                holder.tvSource.setVisibility(View.VISIBLE);
                holder.tvSource.setText(textBuilder.toString());
            }else{
                holder.tvSource.setVisibility(View.GONE);
            }

            //评分
            textBuilder.delete(0, textBuilder.length());
            value = itemJson.getString("score");
            if(!StringUtils.isEmpty(value)){
                textBuilder.append("评分：").append(value);
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvScore.setText(textBuilder.toString());
            }else{
                holder.tvScore.setVisibility(View.GONE);
            }

            //导演
            textBuilder.delete(0, textBuilder.length());
            value = itemJson.getString("director");
            if(!StringUtils.isEmpty(value)){
                textBuilder.append("导演：").append(value);
                holder.tvDirector.setVisibility(View.VISIBLE);
                holder.tvDirector.setText(textBuilder.toString());
            }else{
                holder.tvDirector.setVisibility(View.GONE);
            }
            //主演
            textBuilder.delete(0, textBuilder.length());
            value = itemJson.getString("actor");
            if(!StringUtils.isEmpty(value)){
                textBuilder.append("主演：").append(value);
                holder.tvActor.setVisibility(View.VISIBLE);
                holder.tvActor.setText(textBuilder.toString());
            }else{
                holder.tvActor.setVisibility(View.GONE);
            }

            //简介
            textBuilder.delete(0, textBuilder.length());
            value = itemJson.getString("profile");
            if(!StringUtils.isEmpty(value)){
                // Html.fromHtml turns the markup into a Spanned, but appending it to the
                // StringBuilder and calling toString keeps only its characters. For example,
                // "<b>Good</b> film" shows as the label followed by plain "Good film".
                textBuilder.append("简介：").append(Html.fromHtml(value));
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(textBuilder.toString());
            }else{
                holder.tvDesc.setVisibility(View.GONE);
            }

            //标签
            textBuilder.delete(0, textBuilder.length());
            // getJSONArray yields null when the key is absent. Both that case and an empty array
            // hide the row.
            JSONArray jsonArray = itemJson.getJSONArray("tags");
            if(jsonArray != null && jsonArray.size() > 0){
                textBuilder.append("标签：");
                for(int i=0;i<jsonArray.size();i++){
                    // Every tag, the last one included, is followed by a tab. For example,
                    // ["a","b"] becomes the label plus "a\tb\t".
                    textBuilder.append(jsonArray.getString(i)).append("\t");
                }
                holder.tvTags.setVisibility(View.VISIBLE);
                holder.tvTags.setText(textBuilder.toString());
            }else{
                holder.tvTags.setVisibility(View.GONE);
            }
            //最后更新时间
            textBuilder.delete(0, textBuilder.length());
            value = itemJson.getString("ymd");
            if(!StringUtils.isEmpty(value)){
                // The raw ymd string is passed through DateUtils.getUpdateDate, and whatever it
                // returns follows the label.
                textBuilder.append("更新时间：").append(DateUtils.getUpdateDate(value));
                holder.tvUpdateDate.setVisibility(View.VISIBLE);
                holder.tvUpdateDate.setText(textBuilder.toString());
            }else{
                holder.tvUpdateDate.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Nothing is released here. The views keep their text until the next onBindViewHolder
     * overwrites or hides each row.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder){

    }

    /**
     * The fields are package-private so that the view binder in this package can assign and clear
     * them directly.
     */
    class DetailsViewHolder extends Presenter.ViewHolder
    {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.rb_score)
        RatingBar rbScore;
        @BindView(R.id.tv_director)
        TextView tvDirector;
        @BindView(R.id.tv_actor)
        TextView tvActor;
        @BindView(R.id.tv_tags)
        TextView tvTags;
        @BindView(R.id.tv_update_date)
        TextView tvUpdateDate;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_source)
        TextView tvSource;

        DetailsViewHolder(View view)
        {
            super(view);
            // Fills the annotated fields from the inflated view. This must run in the constructor,
            // because onBindViewHolder dereferences those fields without null checks.
            ButterKnife.bind(this, view);
        }
    }


}
