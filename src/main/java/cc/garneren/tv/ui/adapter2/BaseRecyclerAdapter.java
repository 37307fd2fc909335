/*
 * Base adapter over a fastjson JSONArray that inflates the subclass's layout for each row, wraps
 * it in the subclass's holder and binds it by position. Subclasses supply the layout id, holder,
 * row binding and row count; an optional listener set through setOnItemClickListener gets clicks
 * with the row position.
 */
package cc.garneren.tv.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    protected Context context;
    //数据源
    protected JSONArray data;

    //加载布局
    protected LayoutInflater inflater;

    /**
     * Starts at -1, which is below every valid adapter position.
     */
    public int selectedPosition = -1;

    //item点击事件
    private OnItemClickListener clickListener;

    public BaseRecyclerAdapter(Context mContext, JSONArray mData) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        data = mData;
    }

    //设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutRes(), parent, false);

        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The listener is attached at bind time and reports the position this bind was given; with
        // no listener set, nothing is attached.
        if (null != clickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
        }

        //数据绑定
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null data array counts as zero rows without calling getDataSize, so subclasses can
        // read data there without a null check.
        return (null != data) ? getDataSize() : 0;
    }

    //数据绑定
    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    //获取layout
    protected abstract int getLayoutRes();

    //获取ViewHolder
    protected abstract RecyclerView.ViewHolder createViewHolder(View view);

    //获取数据数量
    protected abstract int getDataSize();

    //item点击
    protected abstract void onItemClick(View view, int pos);

    //item长按
    protected abstract void onItemLongClick(View view, int pos);


    //item点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
