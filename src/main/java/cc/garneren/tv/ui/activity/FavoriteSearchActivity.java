/*
 * Lists cached search results in a focusable TV grid and opens a detail screen for the item that
 * is clicked. The JSONArray given to the adapter is kept in a field and refilled in place on every
 * resume before the adapter is notified. Moving focus draws a scaled border around the selected
 * item. A click passes that result's title and data strings to SearchDetailActivity as extras.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.adapter.ReversedFolderAdapter;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;

public class FavoriteSearchActivity extends Activity {
    private TvRecyclerView recyclerView;
    private JSONArray results;
    private ReversedFolderAdapter adapter;
    private FocusBorder focusBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_search);
        focusBorder = new FocusBorder.FocusBorderBuilder().asColor().borderColor(getResources()
                .getColor(R.color.item_border_color)).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F).shadowColor(getResources()
                .getColor(R.color.green_bright)).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5.0F).build(this);
        recyclerView = (TvRecyclerView) findViewById(R.id.recycler_view);
        // Starts empty; only onResume fills it, so the grid has no items until the first resume.
        results = new JSONArray();
        adapter = new ReversedFolderAdapter(this, results);
        recyclerView.setSpacingWithMargins(20, 20);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Selected items are enlarged to 110% in both directions with square corners,
                // because the radius passed is 0.
                applyFocusScale(itemView, 1.1F, 0.0F);
            }

            // With five results, position 0 reads index 4 and position 4 reads index 0.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Items are listed newest first, so map the position back into the array
                JSONObject result = results.getJSONObject(results.size() - position - 1);
                Intent intent = new Intent(FavoriteSearchActivity.this, SearchDetailActivity.class);
                intent.putExtra("title", result.getString("title"));
                intent.putExtra("data", result.getString("data"));
                startActivity(intent);
            }
        });
    }

    private void applyFocusScale(View focusedView, float scale, float roundRadius) {
        // Guarded for a null border; onCreate assigns one before the listener is attached.
        if (focusBorder != null) {
            focusBorder.onFocus(focusedView, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so each resume shows the current cache without duplicates; a null cache
        // leaves the list empty.
        results.clear();
        JSONArray dataArray = CacheManage.getArray("key_search_details_result_list");
        if (dataArray != null) {
            results.addAll(dataArray);
        }
        // With no results there is nothing to select, so the border is hidden.
        if (results.size() == 0) {
            focusBorder.setVisible(false);
        }
        // Notifies only after the refill, so the adapter redraws from the updated array.
        adapter.notifyDataSetChanged();
    }
}
