/*
 * Shows the favorites screen. On creation it binds its views, fills the id and password labels
 * from the app info, builds a focus border that the hosted fragment reaches through
 * getFocusBorder, adds the folder fragment on a first launch, and displays a QR code. The QR
 * bitmap is read from a cache under a fixed key, and it is generated, given a logo and cached only
 * when that lookup returns null, so later visits reuse the stored image.
 */
package cc.garneren.tv.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.fragment.FavoriteFolderFragment;
import cc.garneren.tv.utils.ZXingUtils;
import cc.garneren.tv.widget.focus.FocusBorder;

public class FavoriteFolderActivity extends FragmentActivity implements FavoriteFolderFragment.FocusBorderHost {
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_favorite_id)
	TextView tvFavoriteid;
	@BindView(R.id.tv_favorite_password)
	TextView tvFavoritepassword;
	@BindView(R.id.qr_code)
	ImageView ivQrcode;
	private Bitmap qrcodeBitmap;
	private String appid;
	private String password;
	private FocusBorder focusBorder;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_folder_favorite);
		// Binding has to follow setContentView, because the lookups search the inflated layout and
		// the label writes below need the bound fields.
		ButterKnife.bind(this);
		appid = App.getAppInfo().getAppid();
		password = App.getAppInfo().getPassword();
		tvFavoriteid.setText(getString(R.string.txt_favorite_id_tips) + appid);
		tvFavoritepassword.setText(getString(R.string.txt_favorite_password_tips) + password);
		// Built once per instance and handed to the fragment through getFocusBorder rather than
		// being created by each fragment.
		if (focusBorder == null) {
			focusBorder = new FocusBorder.FocusBorderBuilder().asColor()
					.borderColor(getResources().getColor(R.color.item_border_color))
					.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F)
					.shadowColor(getResources().getColor(R.color.green_bright))
					.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5.0F)
					.build(this);
		}

		// A re-created activity gets its fragments (and their back stack) back from the system.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, FavoriteFolderFragment.newInstance()).commit();
		}

		showQrcode();
	}

	private void showQrcode() {
		qrcodeBitmap = CacheManage.getBitmap("key_favorite_folder_qrcode_bitmap");
		// On a cache miss this builds a 300 by 300 pixel code for a URL ending in the appid,
		// overlays the logo, and stores the result under the same key that was just read.
		if (qrcodeBitmap == null) {
			String faviorite_url = "http://fav.example/m_tv_fav_v2.html?id=" + appid;
			qrcodeBitmap = ZXingUtils.generateBitmap(faviorite_url, 300, 300);
			Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.favorite_qrcode_logo);
			qrcodeBitmap = ZXingUtils.addLogo(qrcodeBitmap, logoBitmap);
			CacheManage.cacheBitmap("key_favorite_folder_qrcode_bitmap", qrcodeBitmap);
		}
		// If the bitmap is still null, the image view keeps whatever the layout gave it.
		if (qrcodeBitmap != null) {
			ivQrcode.setImageBitmap(qrcodeBitmap);
		}
	}

	@Override public FocusBorder getFocusBorder() {
		return focusBorder;
	}
}
