/*
 * Builds a new order as a list of goods rows, each edited through one shared input dialog whose
 * meaning depends on which field was tapped. The row and field are remembered in position and type
 * by chooseType, then read by clickSure or, for images, by onActivityResult after the photo
 * pop-up. Every list change goes through setAdapter, which also recomputes the discounted total
 * shown at the bottom. Submitting checks every row, computes the final totals and opens
 * NewOrderDetailWitesActivity with the order.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.utils.PhotoUtils;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseAvatar;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.NewOrderAdapter;
import com.quabetix.lightpulse.component.Dialog.MaterialDialog;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.GOODS;
import com.quabetix.lightpulse.protocol.ORDER;
import com.quabetix.lightpulse.widget.EditInputFilter;

/*
 * 功能：新订单
 */
public class NewOrderWitesActivity extends BaseWitesActivity implements View.OnClickListener,NewOrderAdapter.AdapterListener,PopView_ChooseAvatar.OnPop_ChooseAvatarLister{

    private NavigationBar navigationBar;
    private ListView lv_content;
    private Button btn_submit;
    private View footer,dialog_view;
    private EditText edit_discount,edit_content;
    private NewOrderAdapter adapter;
    private MaterialDialog materialDialog;
    private TextView txt_new_order,txt_price;
    /**
     * The order starts with one empty goods row, added in initView, so the list is never blank on
     * first display.
     */
    private ORDER order = new ORDER();
    /**
     * Row index of the goods item being edited; it is set by chooseType and also used when a
     * picked image comes back.
     */
    private int position;
    private PhotoUtils photoUtils;
    private PopView_ChooseAvatar popView_chooseAvatar;
    private double price;
    private boolean is_show;
    /**
     * Field being edited: 0 model, 1 quantity, 2 unit price, 3 image, matching the cases in
     * chooseType and clickSure.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_new_order);
        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        popView_chooseAvatar = new PopView_ChooseAvatar(this);
        popView_chooseAvatar.setPopAvatarLister(this);
        popView_chooseAvatar.setContactGone();
        photoUtils = new PhotoUtils(this);
        materialDialog = new MaterialDialog(this);
        dialog_view = LayoutInflater.from(this).inflate(R.layout.edit_dialog,null);
        edit_content = (EditText)dialog_view.findViewById(R.id.edit_content);
        edit_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    closeKeyBoard2();
                }
            }
        });
        lv_content = (ListView) findViewById(R.id.lv_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_price = (TextView)findViewById(R.id.txt_price);
        txt_price.setText("总金额：0.00元");
        footer = LayoutInflater.from(this).inflate(R.layout.lp_listitem_new_order_footer,null);
        txt_new_order = (TextView)footer.findViewById(R.id.txt_new_order);
        edit_discount = (EditText)footer.findViewById(R.id.edit_discount);
        edit_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as a discount of 100, meaning full price.
                if(!TextUtils.isEmpty(s.toString())){
                    if(Integer.parseInt(s.toString())>100){
                        // Typing "150" resets the text to "100". This change fires the watcher
                        // again, which then takes the other branch and stores 100.
                        edit_discount.setText("100");
                        //EditText 获取焦点  设置光标位于文字末尾而不是开始
                        edit_discount.setSelection(edit_discount.getText().length());
                        order.order_discount = 100;
                    }else{
                        order.order_discount = Integer.parseInt(s.toString());
                    }
                    getPrice();
                }else{
                    order.order_discount = 100;
                    getPrice();
                }
            }
        });
        // The footer is added before the adapter is set, which older Android versions require for
        // ListView footers.
        lv_content.addFooterView(footer);
        btn_submit.setOnClickListener(this);
        txt_new_order.setOnClickListener(this);
        order.goods_list.add(new GOODS());
        setAdapter();
    }

    private void showDialog(){
        is_show = true;
        // Both buttons are registered again each time the dialog opens, because the same dialog
        // and view serve every field.
        materialDialog.setNegativeButton("取消",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                is_show = false;
                closeKeyboard(edit_content);
                materialDialog.dismiss();
                // Cancelling clears the shared field so the next field opened does not inherit
                // stale text.
                setEditValue("");
            }
        });
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSure();
            }
        });
        materialDialog.setView(dialog_view).show();
        // Requesting focus after show fires the focus listener registered in initView.
        edit_content.requestFocus();
    }

    private void clickSure(){
        switch (type){
            case 0:
                String model = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(model)) {
                    showToast("型号不能为空");
                    // On a validation failure the method returns early, so the dialog stays open
                    // for correction.
                    return;
                }
                order.goods_list.get(position).order_goods_model = model;
                break;
            case 1:
                String num = edit_content.getText().toString().trim();
                if(!switchNumContent(num,0)){
                    return;
                }
                // switchNumContent allows at most 9 digits, so the largest value is 999999999,
                // which fits in an int.
                order.goods_list.get(position).order_goods_num = Integer.parseInt(num);
                break;
            case 2:
                String price = edit_content.getText().toString().trim();
                if(!switchNumContent(price,1)){
                    return;
                }
                order.goods_list.get(position).order_goods_price = Double.parseDouble(StringUtils.double2(Double.parseDouble(price)));
                break;
            case 3:
                popView_chooseAvatar.showPopView();
                break;
            default:
                break;
        }
        // The list is only refreshed and the dialog only closed after the chosen field has been
        // stored.
        setAdapter();
        closeKeyboard(edit_content);
        materialDialog.dismiss();
        edit_content.setText("");
    }

    /**
     * 校验数量/价格输入内容是否合法
     * @param content 输入内容
     * @param kind 0 数量，1 价格
     * @return 合法返回 true
     */
    private boolean switchNumContent(String content,int kind){
        // The length check runs first, so a 10-character quantity is rejected before the empty
        // check.
        if(content.length()>9&&kind==0){
            showToast("数量不能超过9位数");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            showToast((kind==0?"数量":"价格")+"不能为空");
            return false;
        }
        // A lone "." passes the decimal input type, but Double.parseDouble would throw
        // NumberFormatException on it.
        if(kind==1&&".".equals(content)){
            showToast("请输入正确价格");
            return false;
        }
        return true;
    }

    @Override
    public void navigationRight() {
        startActivity(new Intent(this,TemplateOrderWitesActivity.class));
    }

    private void setAdapter(){
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewOrderAdapter(this, order.goods_list);
            adapter.setAdapterListener(this);
            lv_content.setAdapter(adapter);
        }
        // The total is recomputed after every list change, including added and removed rows.
        getPrice();
    }

    private void setEditValue(String content){
        edit_content.setText(content);
        if(!TextUtils.isEmpty(content)){
            edit_content.setSelection(content.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                is_show = false;
                queryData();
                break;
            case R.id.txt_new_order:
                order.goods_list.add(new GOODS());
                setAdapter();
                break;
            default:
                break;
        }
    }

    private void getPrice(){
        price = 0;
        // The total sums quantity times unit price over all rows, and rows that are still empty
        // add 0. For example, 2 × 10.5 + 1 × 4 = 25, and a discount of 80 gives 20.00.
        for(GOODS goods:order.goods_list){
            price += goods.order_goods_num * goods.order_goods_price;
        }
        if(order.order_discount==0){
            // A zero discount is written back to the order as 100, so getPrice also normalises the
            // order's state.
            order.order_discount = 100;
        }
        price = price * order.order_discount / 100;
        txt_price.setText("总金额："+ StringUtils.formatFloatNumber(price)+"元");
    }

    private void queryData(){
        // The totals are reset first so that submitting again does not add to the previous sums.
        order.order_price = 0;
        order.order_shop_num = 0;
        for(GOODS goods:order.goods_list){
            // The rows are checked in list order, and only the first missing field is reported.
            if(TextUtils.isEmpty(goods.order_goods_model)){
                showToast("请输入型号");
                return;
            }
            if(goods.order_goods_num==0){
                showToast("请输入数量");
                return;
            }
            if(goods.order_goods_price==0){
                showToast("请输入单价");
                return;
            }
            if(TextUtils.isEmpty(goods.pic_path)){
                showToast("请选择商品图片");
                return;
            }
            order.order_price += goods.order_goods_num * goods.order_goods_price;
            order.order_shop_num += goods.order_goods_num;
        }
        // The discount is read again from the field: empty or 0 becomes 100, so a total of 25 with
        // 80 typed in gives an order_price of 20.
        if(!TextUtils.isEmpty(edit_discount.getText().toString())&&Integer.parseInt(edit_discount.getText().toString())!=0){
            order.order_discount = Integer.parseInt(edit_discount.getText().toString());
        }else{
            order.order_discount = 100;
        }
        order.order_price = order.order_price * order.order_discount / 100;
        Intent intent = new Intent(this,NewOrderDetailWitesActivity.class);
        intent.putExtra("order",order);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored; a valid path is stored on the row chosen earlier
        // through type 3.
        if (resultCode == RESULT_OK) {
            String path = photoUtils.getImgPath(requestCode, resultCode, data);
            if(path!=null){
                order.goods_list.get(position).pic_path = path;
                setAdapter();
            }
        }
    }

    @Override
    public void chooseType(int position, int type,String content) {
        this.position = position;
        this.type = type;
        switch (type){
            case 0:
                edit_content.setInputType(InputType.TYPE_CLASS_TEXT);
                edit_content.setHint("请输入型号");
                // The dialog is reconfigured for each field: model text up to 500 characters,
                // quantity up to 9 digits, and a decimal price bounded through EditInputFilter by
                // 9999999.99. Each one is pre-filled with the row's current value.
                edit_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                setEditValue(content);
                showDialog();
                break;
            case 1:
                edit_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_content.setHint("请输入数量");
                edit_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                setEditValue(content);
                showDialog();
                break;
            case 2:
                edit_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edit_content.setHint("请输入单价");
                edit_content.setFilters(new InputFilter[]{new EditInputFilter(9999999.99)});
                setEditValue(content);
                showDialog();
                break;
            case 3:
                popView_chooseAvatar.showPopView();
                break;
            case 4:
                // Removing a row goes through setAdapter, so the total shown is updated straight
                // away.
                order.goods_list.remove(position);
                setAdapter();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Setting the soft input mode here keeps the keyboard hidden when the screen is paused and
        // later shown again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onPause();
    }

    @Override
    public void choose4Carma() {
        // The camera and album results both return through onActivityResult, which PhotoUtils
        // resolves to a file path.
        photoUtils.takePhoto();
    }

    @Override
    public void choose4Ablums() {
        photoUtils.pickPhoto();
    }

    @Override
    public void choose() {
    }
}
