/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, opening at
 * the position also passed in. The title tracks the current page. The navigation bar's right
 * button saves the current image through DonwloadSaveImg. On Android M and later it first checks
 * the two storage permissions and, if any are missing, only requests them without downloading in
 * that call. initComp runs the view lookup before the data setup, because the adapter is attached
 * to the pager found there.
 */
package com.dorlerex.chexunshi.customer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.DonwloadSaveImg;

import java.util.ArrayList;
import java.util.List;

public class CustomerSeeImageActivity extends NActivity {
    public static final String TAG = "CustomerSeeImageActivity";

    private List<String> Urls = new ArrayList<>();

    private CustomerSeeImageViewPager mViewPager;
    private CustomerSeeImageAdapter adapter;
    private int currentPosition;
    /**
     * The storage permissions checked before saving an image.
     */
    private String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
    /**
     * Rebuilt on each button tap with only the permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerseeimage);
    }

    @Override
    protected void initComp() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSDPermission();
            }
        });
        initview();
        initdata();
    }

    private void initview() {
        mViewPager = (CustomerSeeImageViewPager) this.findViewById(R.id.activity_image_view_viewpage);
    }

    private void initdata() {
        // The intent must carry the URL list; the title and adapter both read its size. The
        // position defaults to 0 if it is absent.
        Urls = (List<String>) getIntent().getSerializableExtra(Config.CUSTOMER_IMAGES);
        currentPosition = (int) getIntent().getIntExtra(Config.CUSTOMER_IMAGES_POSITION, 0);

        adapter = new CustomerSeeImageAdapter(Urls, this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition, false);
        // The title shows the 1-based page over the total; for example position 2 of 5 images
        // gives "附件(3/5)".
        setTitle("附件" + "(" + (currentPosition + 1) + "/" + Urls.size() + ")");

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept current so the save button downloads the image being viewed.
                currentPosition = position;
                setTitle("附件" + "(" + (currentPosition + 1) + "/" + Urls.size() + ")");
            }
        });
    }
    //获得储存的权限
    private void checkSDPermission() {
        // Below M, storage permissions are granted at install, so it downloads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(CustomerSeeImageActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//有未授予的权限，请求授权
                // Request code 1 covers just the missing permissions. This method does not
                // download after asking, so the user has to tap again once access is granted.
                ActivityCompat.requestPermissions(CustomerSeeImageActivity.this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            } else {
                DonwloadSaveImg.donwloadImg(CustomerSeeImageActivity.this, Urls.get(currentPosition));//请求执行的方法
            }
        } else {
            DonwloadSaveImg.donwloadImg(CustomerSeeImageActivity.this,  Urls.get(currentPosition));//直接执行
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
