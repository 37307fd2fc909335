package cc.garneren.tv.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog.Builder;

public class AlertDialogHelper {

    private static String val;

    /**
     * The builder is not cancelable. Back and outside taps won't close it, so callers need a
     * button to dismiss it.
     */
    public static Builder dialogInstancev7(Context context,String tit){
        Builder builder=new Builder(context);
        builder.setTitle(tit);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Platform builder with the same title and non-cancelable setting as dialogInstancev7.
     */
    public static AlertDialog.Builder dialogInstancev4(Context context, String tit){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(tit);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Unlike the builders above, this spinner can be dismissed with back.
     */
    public static ProgressDialog progressDialog(Context context, String temps){
        ProgressDialog builder=new ProgressDialog(context);
        builder.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        builder.setMessage(temps);
        builder.setCancelable(true);
        return builder;
    }


    /**
     * Keeps the non-cancelable setting from dialogInstancev7.
     */
    public static Builder msgDialog(Context context,String tit,String msg){
        Builder builder=dialogInstancev7(context,tit);
        builder.setMessage(msg);
        return builder;
    }

    public static String singleChoiceDia(Context context, String tit, final String[] choice){
        Builder builder=dialogInstancev7(context,tit);
        builder.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                val=choice[which];
            }
        });
        return val;
    }

}
