/*
 * Turns a page or tab position, plus an optional message and id, into a new support-library
 * Fragment with its arguments already attached. Each method makes one Bundle, picks a fragment
 * class with a switch or if, and stores "url_id" as the position in decimal text. Most pages also
 * get "message" built as the given text, a full-width colon, then the position. Fallback pages use
 * DefaultFragment, which also gets an int "pid". No state is kept between calls, and each call
 * returns a fresh instance.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvalin.dongxingport.ui.fragment.DefaultFragment;
import com.belvalin.dongxingport.ui.fragment.InfoNewsFragment;
import com.belvalin.dongxingport.ui.fragment.InfoNewspapersFragment;
import com.belvalin.dongxingport.ui.fragment.InfoRadioFragment;
import com.belvalin.dongxingport.ui.fragment.InfoVideoFragment;
import com.belvalin.dongxingport.ui.fragment.InfoVietnameseFragment;
import com.belvalin.dongxingport.ui.fragment.MainHomeFragment;
import com.belvalin.dongxingport.ui.fragment.MainMallFragment;
import com.belvalin.dongxingport.ui.fragment.MineFocusInfoFragment;
import com.belvalin.dongxingport.ui.fragment.MineFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleCommentsNotesFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsFocusFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsSquareAllFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsSquareFragment;
import com.belvalin.dongxingport.ui.fragment.PublicOpinionFragment;

public class FragmentFactory {
    /**
     * 创建资讯内容分页Fragment
     */
    public static Fragment createInfoFragment(int position) {
        // The null start value is never returned here, because every case, including default,
        // assigns a fragment before the return.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Only positions 1 to 5 get dedicated info pages, so position 0, negatives and anything
        // above 5 fall to the default. For example, position 3 gives InfoNewsFragment with url_id
        // "3".
        switch (position) {
            case 1:
                fragment = new InfoRadioFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new InfoVietnameseFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new InfoNewsFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 4:
                fragment = new InfoVideoFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 5:
                fragment = new InfoNewspapersFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            // In this default, "message" is just the position with no prefix. Position 0, for
            // example, gives url_id "0", pid 0 and message "0".
            default:
                fragment = new DefaultFragment();
                bundle.putString("url_id", "" + position);
                bundle.putInt("pid", position);
                bundle.putString("message", "" + position);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    /**
     * 创建Main0~3各标签页页面Fragment
     */
    public static Fragment createMainFragment(int position) {

        // The Bundle is created inside each case, so a position that matches no case never
        // allocates one.
        Fragment fragment = null;
        Bundle bundle;
        // With no default branch, any position other than 0 to 3, such as 4 or -1, leaves fragment
        // null and returns null. Callers must pass only 0 to 3 or handle null.
        switch (position) {
            case 0:
                bundle = new Bundle();
                fragment = new MainHomeFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 1:
                bundle = new Bundle();
                fragment = new MainMallFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 2:
                bundle = new Bundle();
                fragment = new PeopleMomentsFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
            case 3:
                bundle = new Bundle();
                fragment = new MineFragment();
                bundle.putString("url_id", "" + position);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    /**
     * 创建Focus各资讯信息页面
     */
    public static Fragment createFocusFragment(int position,String message) {

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Only position 0 gets the focus info page; every other position gets DefaultFragment with
        // the extra "pid".
        if(position == 0){
            fragment = new MineFocusInfoFragment();
            bundle.putString("url_id", "" + position);
            // Java string concatenation turns a null message into the text "null", so message
            // "Focus" with position 0 stores "Focus：0", and null stores "null：0".
            bundle.putString("message", message + "：" + position);
            fragment.setArguments(bundle);
        }else{
            fragment = new DefaultFragment();
            bundle.putString("url_id", "" + position);
            bundle.putInt("pid", position);
            bundle.putString("message", message + "：" + position);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 创建People各标签页内容页面
     */
    public static Fragment createPeopleFragment(int position,String message) {

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Positions 0, 1 and 2 map to the focus, square and comments pages; any other value uses
        // DefaultFragment with "pid".
        switch (position){
            case 0:
                fragment = new PeopleMomentsFocusFragment();
                bundle.putString("url_id", "" + position);
                bundle.putString("message", message + "：" + position);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new PeopleMomentsSquareFragment();
                bundle.putString("url_id", "" + position);
                bundle.putString("message", message + "：" + position);
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new PeopleCommentsNotesFragment();
                bundle.putString("url_id", "" + position);
                bundle.putString("message", message + "：" + position);
                fragment.setArguments(bundle);
                break;
            // Position 5 with message "Tab", for example, gives DefaultFragment with url_id "5",
            // pid 5 and message "Tab：5".
            default:
                fragment = new DefaultFragment();
                bundle.putString("url_id", "" + position);
                bundle.putInt("pid", position);
                bundle.putString("message", message + "：" + position);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    /**
     * id 为 -100 时创建舆情页面，否则创建广场分类页面
     */
    public static Fragment createSquareFragment(int position, String message, int id){
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Only the exact id -100 picks PublicOpinionFragment, and any other id, including 0, picks
        // the square page. Position has no part in this choice.
        if(-100 == id){
            fragment = new PublicOpinionFragment();
            bundle.putString("url_id", "" + position);
            bundle.putString("message", message + "：" + position);
            // The id is stored even in the -100 branch, so both fragment types can read "id" from
            // the same key.
            bundle.putInt("id",id);
            fragment.setArguments(bundle);
        }else{
            // For example, position 2, message "All" and id 7 give PeopleMomentsSquareAllFragment
            // with url_id "2", message "All：2" and id 7.
            fragment = new PeopleMomentsSquareAllFragment();
            bundle.putString("url_id", "" + position);
            bundle.putString("message", message + "：" + position);
            bundle.putInt("id",id);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
