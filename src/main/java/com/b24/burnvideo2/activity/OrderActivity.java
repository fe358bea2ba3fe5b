package com.b24.burnvideo2.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.view.CustomEditText;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_detail)
    TextView txt_detail;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.txt_1)
    TextView txt_1;
    @BindView(R.id.txt_2)
    TextView txt_2;
    @BindView(R.id.txt_3)
    TextView txt_3;
    @BindView(R.id.txt_4)
    TextView txt_4;
    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.txt_count_usb)
    TextView txt_count_usb;
    @BindView(R.id.txt_1_usb)
    TextView txt_1_usb;
    @BindView(R.id.txt_total_price)
    TextView txt_total_price;
    @BindView(R.id.txt_discount_total)
    TextView txt_discount_price;
    @BindView(R.id.edt_promo)
    CustomEditText edt_promo;
    @BindView(R.id.txt_5)
    TextView txt_5;
    @BindView(R.id.txt_shipping)
    TextView txt_shipping;
    @BindView(R.id.btn_done)
    Button btn_done;
    @BindView(R.id.btn_promo)
    Button btn_promo;
    @BindView(R.id.shpping_list)
    ListView lst_shipping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        txt_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF"));
        txt_title.setText("ORDER");

        lin_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }
}
