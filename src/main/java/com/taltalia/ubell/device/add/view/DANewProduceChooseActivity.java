/*
 * Offers two product choices that both lead to DANewProduceIntroduceActivity. The next screen
 * receives every extra that arrived here, plus a "product_type" of 0 or 1 that selects its reset
 * instructions.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;

public class DANewProduceChooseActivity extends TitlebarBaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        // The second argument to setTitlebar is passed as true here, while the other screens call
        // setTitlebar with the title alone.
        setTitlebar(getString(R.string.key_setup_wizard), true);
        setRightBackBtn();
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_new_produce_choose;
    }

    @OnClick({R.id.ll_type_9440, R.id.ll_type_7410})
    public void onViewClicked(View view) {
        Intent intent = new Intent(mContext, DANewProduceIntroduceActivity.class);
        // Copies every incoming extra, so data handed to this screen, such as device-add details,
        // keeps flowing to the introduction screen.
        intent.putExtras(getIntent());
        switch (view.getId()) {
            case R.id.ll_type_9440:
                // Type 0 is also the value the introduction screen uses when the extra is missing.
                intent.putExtra("product_type", 0);
                break;
            case R.id.ll_type_7410:
                intent.putExtra("product_type", 1);
                break;
            // Other ids leave "product_type" unset, so the next screen falls back to its default
            // of 0.
            default:
                break;
        }
        startActivity(intent);
    }
}
