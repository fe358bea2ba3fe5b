/*
 * Lists the signed-in user's past orders in a grid. On view creation it posts the stored token and
 * uid to the order-history endpoint. On success it turns each JSON order, with its nested file
 * entries, into OrderData and FileModel objects kept in orderlist. An OrderHistoryAdapter shows
 * that list; tapping an order whose status is 3 copies its files and id into static fields of
 * Utils and opens PreviewOrderActivity. A nonzero retCode or a failed request only dismisses the
 * wait dialog and shows a toast.
 */
package com.b24.burnvideo2.frm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.PreviewOrderActivity;
import com.b24.burnvideo2.adapter.OrderHistoryAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.application.FileModel;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.model.OrderData;
import com.b24.burnvideo2.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryFrm extends Fragment {

	AppConfig config = BurnVideoApp.config();
	private static HistoryFrm mInstance;
	
	@BindView(R.id.grid_orderhistory)
	GridView grid_orderlist;

	/**
	 * Rebuilt on each successful response; the click listener looks orders up by the adapter's
	 * index, so list and grid must keep the same order.
	 */
	ArrayList<OrderData> orderlist;
	/**
	 * Set in onViewCreated; the response handler uses it for the adapter, the intent and the error
	 * toast.
	 */
	Context mContext;

    public static HistoryFrm getInstance(){
		mInstance = new HistoryFrm();
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frm_history, container, false);
		ButterKnife.bind(this, rootView);

        // Called before onViewCreated sets mContext; the reply is handled asynchronously, by which
        // time mContext is normally set.
        getHistory();

		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();
    }
	
	private void getHistory(){

		final WaitDialog waitDlg = new WaitDialog(getActivity());
		waitDlg.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

        params.put("token", config.getString("app_token",""));
        params.put("uid", config.getString("app_uid",""));

        // 60000 ms gives this request a 60-second timeout.
        client.setTimeout(60000);

        client.post("https://service.example/api/GetOrderHistory", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				waitDlg.dismiss();
                int retCode = response.optInt("retCode", -1);
                if (retCode == 0){
					// Replaced only when retCode is 0; if "data" is not an array, no adapter is
					// set and the grid keeps whatever it showed before.
					orderlist = new ArrayList<>();
					JSONArray ordemodel = response.optJSONArray("data");
                    if (ordemodel != null){
						for (int i = 0; i< ordemodel.length(); i++){
							OrderData data = new OrderData();
							data.devicetype = ordemodel.optJSONObject(i).optInt("devicetype");
							data.dvdcaption = ordemodel.optJSONObject(i).optString("dvdcaption");
							// isNull is true both for a missing key and for JSON null, so either
							// gives dvdcount 1; a present non-numeric value would get optInt's
							// default of 0.
							if(ordemodel.optJSONObject(i).isNull("dvdcount")){
                                data.dvdcount = 1;
                            }else{
                                data.dvdcount = ordemodel.optJSONObject(i).optInt("dvdcount");
                            }
							data.dvdtitle = ordemodel.optJSONObject(i).optString("dvdtitle");
							data.first_name = ordemodel.optJSONObject(i).optString("first_name");
							data.last_name = ordemodel.optJSONObject(i).optString("last_name");
							data.id = ordemodel.optJSONObject(i).optInt("id");
							data.ordertag = ordemodel.optJSONObject(i).optString("ordertag");
                            String strStatus = ordemodel.optJSONObject(i).optString("status");
                            // optString returns "" for a missing key and "null" for a JSON null,
                            // and both map to status 0; any other non-numeric text would make
                            // Integer.valueOf throw NumberFormatException.
                            if(strStatus.equals("") || strStatus.equals("null")){
                                strStatus = "0";
                            }
							data.status = Integer.valueOf(strStatus);
							data.uid = ordemodel.optJSONObject(i).optInt("uid");

                            data.updatetime = ordemodel.optJSONObject(i).optString("updatetime");
                            data.zipurl = ordemodel.optJSONObject(i).optString("zipurl");

                            // A missing or non-array "files" value adds no files to the order.
                            JSONArray fileslist = ordemodel.optJSONObject(i).optJSONArray("files");
                            if (fileslist != null){
                                for (int j = 0; j< fileslist.length(); j++){
                                    FileModel filemodel = new FileModel();
                                    filemodel.fplaytime = fileslist.optJSONObject(j).optInt("fplaytime");
                                    filemodel.ftype = fileslist.optJSONObject(j).optString("ftype");
                                    filemodel.furl = fileslist.optJSONObject(j).optString("furl");
                                    filemodel.fweight = fileslist.optJSONObject(j).optInt("fweight");

                                    // Logs each file's play time, type and URL under the tag
                                    // "check".
                                    Log.i("check", filemodel.fplaytime + ":" + filemodel.ftype + ":" + filemodel.furl);
                                    data.files.add(filemodel);
                                }
                            }

                            orderlist.add(data);
                        }

                        OrderHistoryAdapter adapter = new OrderHistoryAdapter(mContext, orderlist);
                        // Only orders with status 3 react to a tap; taps on any other order do
                        // nothing.
                        adapter.setOnOrderItemClickListener(new OrderHistoryAdapter.OnOrderItemClickListener() {
                            @RequiresApi(api = 5)
                            @Override
                            public void OnOrderItemClick(int orderindex, View view) {
                                OrderData data = orderlist.get(orderindex);
                                if(data.status == 3){
                                    // The file list, flag and order id reach PreviewOrderActivity
                                    // through static fields of Utils, so they are set before the
                                    // activity starts; reburn_file_list refers to the same list
                                    // object as data.files.
                                    Utils.reburn_file_list = data.files;
                                    Utils.Reburn_Flag = true;
                                    Utils.preOrderId = data.id;

                                    Intent intent = new Intent(mContext, PreviewOrderActivity.class);
                                    // Started for a result with request code 101; the slide
                                    // animation is applied right after the start so that it
                                    // affects this transition.
                                    startActivityForResult(intent, 101);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                        });
                        grid_orderlist.setAdapter(adapter);
                    }

                }else{
                    if (mContext != null)
                        Utils.showToast(mContext, "Response Error!");
                }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				waitDlg.dismiss();
                if (getActivity() != null)
                    Utils.showToast(getActivity(), throwable.getMessage());
            }
		});

	}

}
