package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.ThirdServicesBean;

import java.util.List;

/**
 * Grid of the partner services on the Mine tab: each cell shows the service's icon and title.
 */
public class ServicesAdapter extends ObjectListAdapter<ThirdServicesBean> {

    public ServicesAdapter(Context context, List<ThirdServicesBean> data, int layoutId) {
        // The base takes only the row layout. The list is handed over through setData right after.
        super(context, layoutId);
        setData(data);
    }

    @Override
    protected void bindViewHolder(ItemHolder holder, int position, ThirdServicesBean item) {
        holder.setText(R.id.services_title, item.title);
        ImageView iconIv = holder.getView(R.id.services_icon);
        // The icon is loaded from the URL in item.icon. The two zeros are passed to ImageLoader2
        // as they stand.
        ImageLoader2.load(context, 0, 0, item.icon, iconIv);
    }
}
