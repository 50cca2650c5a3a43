/*
 * Click handler for the error page's button. It goes back through the history system when a
 * previous state exists. Otherwise it shows a target view, which is the feed unless the error
 * view's tag names another view.
 */
package com.cyvotia.app483468.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

    private BaseActivity context;

    public ErrorPageButtonClickListener(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // sneakPrevious returning true means history handled the navigation, so nothing else
        // happens.
        if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
            //No navigation to previous state, so default back to feed
            int targetView = R.id.feedview;

            // But check if there is a specified view id in the tag to override default
            View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
            if (errorPage != null && errorPage.getTag() != null) {
                // The tag must be an Object[] with an Integer view id first and an optional String
                // second. For example, {R.id.someview, "Retry"} shows someview and puts "Retry"
                // into slider_text.
                Object[] data = (Object[]) errorPage.getTag();
                targetView = (Integer) data[0];
                if (data.length > 1){
                    String text = (String) data[1];
                    TextView txt = (TextView)context.findViewById(R.id.slider_text);
                    txt.setText(text);

                }

            }
            SystemManager.getInstance().getViewSystem().showView(targetView);
        }
    }
}
