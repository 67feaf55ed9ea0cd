/*
 * Shows a grid of monitored items parsed from a JSON array, each cell with an icon picked by item
 * id, a name and a count badge. Construction inflates the layout, binds gridview and errorLayout,
 * and fills the id-to-icon map. initModelData then parses the items, resolves one icon per item
 * into mIconIds in the same order, and installs a fresh adapter and click listener. The adapter
 * and the click handler both index mCompItemLists by position, so mIconIds must stay aligned with
 * it. showError and showContent swap visibility between the grid and the error layout.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.platform.ea.R;
import com.platform.ea.model.CompItem;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.main.ChangeDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A layout that shows monitored data items in a grid.<br>
 * Clicking an item opens {@link ChangeDetailActivity} with that item as its model.
 */
public class DataMonitorStrip extends FrameLayout {
    /**
     * Kept for inflating cells and for starting ChangeDetailActivity from the click handler.
     */
    private Context mContext;
    @InjectView(R.id.gridview)
    MyGridView gridview;
    private MonitorType mMonitorType = MonitorType.ALL;
    /**
     * Maps item id to drawable resource id; filled once by buildIcon and only read afterwards.
     */
    private HashMap<Integer, Integer> mIconHashMapIds = new HashMap<>();
    /**
     * One icon resource per item, in the same order as mCompItemLists; rebuilt by findItemIcon on
     * each initModelData call.
     */
    private ArrayList<Integer> mIconIds = new ArrayList<>();
    /**
     * Items currently shown; cleared and refilled by initModelData.
     */
    private ArrayList<CompItem> mCompItemLists = new ArrayList<>();
    @InjectView(R.id.errorLayout)
    RelativeLayout errorLayout;

    /**
     * Replaced by a new instance on every initModelData call.
     */
    private MyAdapter myAdapter;

    public enum MonitorType {
        ALL, ONE
    }

    /**
     * All three constructors defer to initView, so the layout is built whichever one the framework
     * uses.
     */
    public DataMonitorStrip(Context context) {
        super(context);
        initView(context);
    }


    public DataMonitorStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public DataMonitorStrip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with a null parent, so the layout root's own layout attributes are not applied.
     * buildIcon must run here, before any initModelData, because findItemIcon reads the map it
     * fills.
     */
    public void initView(Context context) {
        mContext = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_monitor_grid, null);
        // Binds the fields against the inflated content, which is only then added as this view's
        // child.
        ButterKnife.inject(this, mContentView);
        this.addView(mContentView);

        buildIcon();//初始化icon
    }

    private void setMonitorType(MonitorType mMonitorType) {
        this.mMonitorType = mMonitorType;
    }

    /**
     * Show the view when error occurs.
     */
    public void showError() {
        gridview.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show the content view in the normal case.
     */
    public void showContent() {
        gridview.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }


    /**
     * Each element is taken with getString and parsed by Gson into a CompItem, then stamped with
     * order_num. An empty array gives an empty grid. The click listener is set again on each call
     * and reads the list at click time, so a position always maps into the list the last call
     * built.
     */
    public void initModelData(JSONArray compItems, String order_num) throws JSONException {
        // Cleared first so a repeated call replaces the items rather than appending to them.
        mCompItemLists.clear();
        Gson gson = new Gson();
        for (int i = 0; i < compItems.length(); i++){
            CompItem mCompItem = gson.fromJson(compItems.getString(i), CompItem.class);
            mCompItem.setOrganizational_union_no(order_num);
            mCompItemLists.add(mCompItem);
        }

        // Must run after the list is filled and before the adapter is set, since getView indexes
        // mIconIds by the same position.
        findItemIcon();
        myAdapter = new MyAdapter();
        gridview.setAdapter(myAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the list because the adapter serves cells from this same
                // list in order.
                CompItem mCompItem = mCompItemLists.get(position);
                Intent intent = new Intent();
                // POS is always 0 here, whichever cell was clicked.
                intent.putExtra("POS", 0);
                intent.putExtra("TITLE_NAME", mCompItem.getItem_name());
                // Carries mMonitorType, which stays ALL unless setMonitorType was called.
                intent.putExtra("IS_ALL", mMonitorType);
                // The CompItem itself is put as an extra, so its type must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("MODEL", mCompItem);
                intent.setClass(mContext, ChangeDetailActivity.class);
                mContext.startActivity(intent);
                IntentUtil.startActivityAnim(mContext);
            }
        });
    }

    /**
     * Builds one icon per item in list order. An id absent from the map falls back to key 3; for
     * example, item id 6 has no entry, so it gets key 3's icon, which buildIcon finally sets to
     * gpyj.
     */
    private void findItemIcon() {
        mIconIds.clear();
        for (int i = 0; i < mCompItemLists.size(); i++){
            int itemId = mCompItemLists.get(i).getItem_id();
            if (mIconHashMapIds.containsKey(itemId)){
                mIconIds.add(mIconHashMapIds.get(itemId));
            }else {
                mIconIds.add(mIconHashMapIds.get(3));//未知的id使用3的图标
            }
        }
    }

    /**
     * getItemId returns each item's own id rather than its position.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCompItemLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mCompItemLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mCompItemLists.get(position).getItem_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell's Holder from its tag, yet looks up all four child views
            // again on every call. Counts above 99 show as 99+, so 150 shows 99+ while 99 shows
            // 99; zero gets the grey badge and any other value, negatives included, gets the red
            // one.
            Holder holder = null;
            if(convertView == null){
                holder = new Holder();
                // Inflated with a null parent, so the cell root's layout attributes are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_monitor,null);
                convertView.setTag(holder);
            }
            else{
                holder = (Holder)convertView.getTag();
            }
            holder.image = (ImageView)convertView.findViewById(R.id.image);

            holder.text = (TextView)convertView.findViewById(R.id.text);
            holder.hintText = (TextView)convertView.findViewById(R.id.hintText);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.newIcon);

            holder.image.setImageResource(mIconIds.get(position));
            String itemName = mCompItemLists.get(position).getItem_name();
            holder.text.setText(itemName);

            int itemNum = mCompItemLists.get(position).getCounts();

            // newIcon is always hidden and hintText always shown, which resets whatever state a
            // recycled cell held.
            holder.newIcon.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.VISIBLE);

            if (itemNum > 99) {
                holder.hintText.setText("99+");
            }else {
                holder.hintText.setText(itemNum+"");
            }

            if (itemNum == 0){
                holder.hintText.setBackgroundResource(R.drawable.cricle_grey_gray_frame);
            }else {
                holder.hintText.setBackgroundResource(R.drawable.cricle_red_gray_frame);
            }

            return convertView;
        }

        class Holder{
            ImageView image;
            TextView text;
            TextView hintText;
            ImageView newIcon;
        }
    }

    /**
     * 建立条目id和图标的对应关系
     */
    private void buildIcon() {
        // Many ids share cpwsaa03. The later put for key 3 replaces this one, so both key 3 and
        // the fallback in findItemIcon end up on gpyj.
        mIconHashMapIds.put(1,R.drawable.cpwsaa03);
        mIconHashMapIds.put(2,R.drawable.cpwsaa09);
        mIconHashMapIds.put(3, R.drawable.cpwsaa03);
        mIconHashMapIds.put(4, R.drawable.cpwsaa01);
        mIconHashMapIds.put(5,R.drawable.cpwsaa03);
        mIconHashMapIds.put(8,R.drawable.cpwsaa03);
        mIconHashMapIds.put(9,R.drawable.cpwsaa03);
        mIconHashMapIds.put(10,R.drawable.cpwsaa03);
        mIconHashMapIds.put(11,R.drawable.cpwsaa03);
        mIconHashMapIds.put(12,R.drawable.cpwsaa02);
        mIconHashMapIds.put(13,R.drawable.cpwsaa03);
        mIconHashMapIds.put(14,R.drawable.cpwsaa03);
        mIconHashMapIds.put(15, R.drawable.cpwsaa03);
        mIconHashMapIds.put(16,R.drawable.cpwsaa03);
        mIconHashMapIds.put(17,R.drawable.cpwsaa03);
        mIconHashMapIds.put(18,R.drawable.cpwsaa20);
        mIconHashMapIds.put(19, R.drawable.cpwsaa04);
        mIconHashMapIds.put(20,R.drawable.cpwsaa07);
        mIconHashMapIds.put(21, R.drawable.cpwsaa10);
        mIconHashMapIds.put(22,R.drawable.cpwsaa05);
        mIconHashMapIds.put(23,R.drawable.cpwsaa19);
        mIconHashMapIds.put(24,R.drawable.cpwsaa06);
        mIconHashMapIds.put(25,R.drawable.cpwsaa13);
        mIconHashMapIds.put(26, R.drawable.cpwsaa17);
        mIconHashMapIds.put(27, R.drawable.cpwsaa14);
        mIconHashMapIds.put(28,R.drawable.cpwsaa12);
        mIconHashMapIds.put(29, R.drawable.cpwsaa15);
        mIconHashMapIds.put(30,R.drawable.cpwsaa09);
        mIconHashMapIds.put(31, R.drawable.cpwsaa18);
        mIconHashMapIds.put(32,R.drawable.cpwsaa11);
        mIconHashMapIds.put(33, R.drawable.cpwsaa08);
        mIconHashMapIds.put(34,R.drawable.cpwsaa03);
        mIconHashMapIds.put(35,R.drawable.cpwsaa16);
        mIconHashMapIds.put(45,R.drawable.cpwsaa20);
        mIconHashMapIds.put(46,R.drawable.cpwsaa02);

        mIconHashMapIds.put(3, R.drawable.gpyj);//覆盖上面3的图标
        mIconHashMapIds.put(71, R.drawable.zrrss);
        mIconHashMapIds.put(72, R.drawable.fzdq);
    }
}
