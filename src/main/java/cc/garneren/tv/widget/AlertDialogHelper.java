/*
 * Builds preset dialogs: support-library and platform alert builders whose titled dialog cannot be
 * dismissed by back or outside taps, a cancelable spinner progress dialog, and message and
 * single-choice dialogs layered on the support builder. Callers get builders back and show them
 * themselves.
 */
package cc.garneren.tv.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog.Builder;

public class AlertDialogHelper {

    /**
     * Static and shared by all calls; holds the text of the last item clicked in any dialog from
     * singleChoiceDia.
     */
    private static String val;

    public static Builder dialogInstancev7(Context context,String title){
        Builder builder=new Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        return builder;
    }

    public static AlertDialog.Builder dialogInstancev4(Context context, String title){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        return builder;
    }

    public static ProgressDialog progressDialog(Context context, String message){
        ProgressDialog dialog=new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        return dialog;
    }


    public static Builder msgDialog(Context context,String title,String msg){
        Builder builder=dialogInstancev7(context,title);
        builder.setMessage(msg);
        return builder;
    }

    /**
     * Returns whatever val holds at call time. The first item is shown as checked, but val changes
     * only when an item is clicked.
     */
    public static String singleChoiceDia(Context context, String title, final String[] choice){
        Builder builder=dialogInstancev7(context,title);
        builder.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                val=choice[which];
            }
        });
        return val;
    }

}
