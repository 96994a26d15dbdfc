/*
 * Offers a Back press to the fragments of one FragmentManager and falls back to popping its back
 * stack. The Fragment and FragmentActivity overloads only choose the child or support manager. A
 * fragment can pass Back on to its own children by calling the Fragment overload.
 */
package www.lvluohudong.com.demo.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import www.lvluohudong.com.demo.view.FragmentBackHandler;

/**
 * 把返回键事件分发给实现了 FragmentBackHandler 的子 Fragment
 */
public class BackHandlerHelper {

    /**
     * @return true 表示返回键已被某个 Fragment 处理
     */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks the list backwards, so the last fragment is asked first. The first handler whose
        // onBackPressed() returns true ends the search.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // 只交给可见的那个 Fragment（ViewPager 中当前页）
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof FragmentBackHandler
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        // Reached only when no visible handler consumed Back. Popping one entry counts as handled.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        // false leaves Back to the caller, for example to the Activity's default behaviour.
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }
}
