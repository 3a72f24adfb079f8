/*
 * Feeds a list of button labels into a list view, one row per label, inflating a row layout and
 * keeping its text view in a holder stored as the view tag, so recycled rows skip the lookup.
 * Labels that also appear in the destructive list are drawn in the destructive text colour, and
 * all others in the normal colour.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AlertButtonAdapter extends BaseAdapter {
    /**
     * destructiveButtons may be null, which marks no label as destructive. Matching is by string
     * equality, so two equal labels in buttons always get the same colour.
     */
    private List<String> buttons, destructiveButtons;

    public AlertButtonAdapter(List<String> buttons, List<String> destructiveButtons) {
        this.buttons = buttons;
        this.destructiveButtons = destructiveButtons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String button = buttons.get(position);

        // A recycled row already carries its holder in the tag, so only a freshly inflated row
        // needs the view lookup.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.layout.item_alertbutton, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.bind(parent.getContext(), button, position);
        return convertView;
    }

    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    class ViewHolder{
        private TextView textView;

        public ViewHolder(View convertView){
            textView = (TextView)convertView.findViewById(AppResourceIds.id.tvAlert);
        }

        public void bind(Context context, String text, int position) {
            textView.setText(text);

            // The colour is set on both branches because a recycled row may still carry the colour
            // of the label it showed before.
            if(destructiveButtons != null && destructiveButtons.contains(text)){
                textView.setTextColor(context.getResources().getColor(
                        AppResourceIds.color.textColor_alert_button_destructive));
            } else {
                textView.setTextColor(context.getResources().getColor(
                        AppResourceIds.color.textColor_alert_button_others));
            }
        }
    }
}
