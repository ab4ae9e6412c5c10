/*
 * Shows a draggable grid of desk items for the default user and opens a tapped item as a web page
 * inside MainActivity. Stored rows from DeskObjDB fill the grid at once, and a network desk
 * request on each resume replaces both the stored rows and the grid when it returns. A tap looks
 * up or creates a cached WebData for the item's link, wraps it in a WebClientFragment and
 * registers it in the activity's history map. The add button fetches app categories, passes them
 * to LightAppActivity as JSON and rewrites the CategoryDB rows. The host must be a MainActivity,
 * since several paths cast to it.
 */
package com.albetor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.LightAppActivity;
import com.albetor.activity.MainActivity;
import com.albetor.activity.SearchActivity;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.cateview.del.DragAdapter;
import com.albetor.cateview.del.DragGrid;
import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.ObjTransObj;
import com.albetor.db.WebDataDB;
import com.albetor.model.Category;
import com.albetor.model.DeskObjModel;
import com.albetor.model.WebData;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.AppCategoryRequest;
import com.albetor.request.DeskRequest;
import com.albetor.response.AppCategoryResponse;
import com.albetor.response.DeskResponse;
import com.albetor.utils.JumpUtil;
import com.albetor.utils.StringUtil;
import com.albetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MainFragmentN2 extends Fragment implements View.OnClickListener{

    /**
     * Its adapter is replaced on every correctDesk call; it also holds the delete-mode flag that
     * isIsdel and cancelDel read and reset.
     */
    private DragGrid gragrid;
    private DragAdapter adapter;
    private ImageView add;
    private ImageView img_right;
    private PopupWindow popupWindow;

    /**
     * Set in onAttach, before onCreateView runs, and used by clickSearch and clickRight.
     */
    Activity activity;
    private ArrayList<Category> listdata = new ArrayList<Category>();
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragment2, null);
        
        // initView must come first: initData can reach correctDesk, which sets an adapter on
        // gragrid.
        initView(view);
        initData();
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // reqDesk returns asynchronously, so initData shows the stored rows right away and the
        // server list replaces them when it arrives; on first display initData therefore runs
        // twice, once here and once in onCreateView.
        reqDesk();
        initData();
        MobclickAgent.onPageStart("MainFragmentN2");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainFragmentN2");
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.add:
                clickAdd();
                break;
            case R.id.img_right:
                clickRight();
                break;
            case R.id.img_secondright:
                clickSearch();
                break;
                
            default:
                break;
        }
    }

    private void clickSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        // Started through the host activity with reqcode, so the result is delivered to
        // the activity's onActivityResult, not to this fragment.
        activity.startActivityForResult(intent, PageFragmentAdapterN1.reqcode);
    }

    private void clickAdd() {
        reqLightAppList();
    }

    /**
     * Throws ClassCastException if the host is not a MainActivity.
     */
    private void clickRight() {
        ((MainActivity)activity).showRightMenu();
    }

    /**
     * Uses needSave false, so stored rows are only displayed and never rewritten; a null or empty
     * result leaves the current grid unchanged.
     */
    private void initData() {
        ArrayList<DeskObjModel> listdata = DeskObjDB.getInstance(getActivity()).getObj(AppConstants.DEFUID);
        if(!StringUtil.isNULLorEmpty(listdata))
        {
            correctDesk(listdata, false);
        } 
    }
    
    private void reqDesk() {
        DeskRequest request = new DeskRequest();
        request.setMemid(AppConstants.DEFUID);
        request.setAccess_token(AppConstants.DEFTOKEN); 
        
       
        // The request runs with a hidden dialog, and both failure callbacks only defer to the
        // default handling, so on failure the stored rows stay on screen.
        DialogTaskExcutor.executeTask(getActivity(), request, new DialogTaskExcutor.TaskResultPicker() {
            @Override
            public void doStuffWithCorrectResult(Object result) {
                        DeskResponse rsp = (DeskResponse)result;
                        // Only the first element of the response list is taken as the desk; an
                        // empty list leaves the grid as it is.
                        if (rsp.getData().getList().size() > 0)
                            correctDesk(rsp.getData().getList().get(0), true);

            }
           
            @Override
            public void doStuffWithIncorrectResult(String errorMsg,
                    BaseHttpRequest request) {
                super.doStuffWithIncorrectResult(errorMsg, request);
            }
            
            @Override
            public void onError(Integer errorCode) {
                super.onError(errorCode);
            }
        }, DialogTask.DialogMode.HIDDEN);
    }
    
    /**
     * With needSave true, the server list becomes the stored desk: every row for DEFUID is
     * deleted, each model is stamped with DEFUID, and the list is inserted in reverse. The list is
     * then reversed back before display. For example, [A,B,C] is inserted as C,B,A and shown as
     * A,B,C. The same list object is captured by the click listener, so grid positions index into
     * it.
     */
    private void correctDesk(final ArrayList<DeskObjModel> listdata, boolean needSave)
    {
        if(!StringUtil.isNULLorEmpty(listdata))
        {
            if(needSave)
            {
                DeskObjDB.getInstance(getActivity()).delSpecialUserid(AppConstants.DEFUID);
                for (final DeskObjModel model : listdata) {
                    model.setUserid(AppConstants.DEFUID);
                }
                Collections.reverse(listdata);
                DeskObjDB.getInstance(getActivity()).insert(listdata);
            }
            
            
            // Undoes the reversal from the save step, so the adapter gets the list in the order it
            // was passed in.
            if(needSave)
            {
              Collections.reverse(listdata);
            } 
            
            adapter = new DragAdapter(getActivity(), listdata);
            gragrid.setAdapter(adapter);
            
            gragrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long arg3) {
                
                    // The link's history entry is removed here and put back at the end of the tap,
                    // so the map ends up holding the newly built WebData with its new fragment.
                    DeskObjModel model = listdata.get(position);
                    model.setUserid(AppConstants.DEFUID);
                    ((MainActivity)getActivity()).getMap_his().remove(model.getLink());
                    
                    // 进行获取缓存到本地的数据
                    WebData wd = WebDataDB.getInstance(getActivity()).getObj(AppConstants.DEFUID, model.getLink());
                    
                    // A cached entry with a blank link means the item was never cached; it is
                    // built from the desk model and inserted, so later taps find it in WebDataDB.
                    if(StringUtil.isNullWithTrim(wd.getLink()))
                    {
                        wd = ObjTransObj.DeskToWebData(model);
                        WebDataDB.getInstance(getActivity()).insert(wd);
                    }
                    
                    String url = wd.getLink();
                    // The same link is passed as both the first and second argument.
                    Fragment f = new WebClientFragment(url, wd.getLink(), model.getHasvideo(), wd.getName(), wd.getIcon(),null,null);
                    // The WebData keeps a reference to its fragment, and the history map stores
                    // that WebData under its link.
                    wd.setF(f);
                    ((MainActivity)getActivity()).addSpecialFragmet(f, url);
                    ((MainActivity)getActivity()).getMap_his().put(wd.getLink(), wd);
                }
            });
        }
    }

    private void initView(View view) {
        initNav(view);
        add = (ImageView) view.findViewById(R.id.add);
        add.setOnClickListener(this);
        gragrid = (DragGrid) view.findViewById(R.id.gragrid);
        
    }

    private void initNav(View view) {
        ImageView img_left = (ImageView) view.findViewById(R.id.img_left);
        img_left.setOnClickListener(this);

        img_right = (ImageView) view.findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        // The right nav icon shows the cache drawable and opens the right menu through onClick.
        img_right.setImageResource(R.drawable.cache);
        
        ImageView img_secondright = (ImageView) view.findViewById(R.id.img_secondright);
        img_secondright.setVisibility(View.VISIBLE);
        img_secondright.setOnClickListener(this);
    }
    
    private void reqLightAppList() {
        AppCategoryRequest request = new AppCategoryRequest();
        request.setMemid(AppConstants.DEFUID);
        request.setAccess_token(AppConstants.DEFTOKEN);
        
        // No DialogMode argument is passed here, unlike reqDesk, so this request uses the
        // executor's default dialog mode.
        DialogTaskExcutor.executeTask(getActivity(), request, new DialogTaskExcutor.TaskResultPicker() {
            @Override
            public void doStuffWithCorrectResult(Object result) {
                AppCategoryResponse rsp = (AppCategoryResponse)result;
                Intent intent = new Intent(getActivity(), LightAppActivity.class);
                // The whole category response goes to LightAppActivity as JSON under the key
                // KEY_OBJ; that activity must parse the same shape.
                intent.putExtra(LightAppActivity.KEY_OBJ, new Gson().toJson(rsp));
                ((MainActivity)getActivity()).startActivityForResult(intent, PageFragmentAdapterN1.reqcode);
                // The activity is started before the category tables are rewritten below.
                JumpUtil.jump_in(getActivity());
                
                //修改数据
                CategoryDB.getInstance(getActivity()).delCateNoUserid(); 
                // Clears rows that have no userid and rows for DEFUID. The loop then adds clist
                // with an empty userid, followed by default_cat and mem_cat stamped with DEFUID.
                // For example, 3 clist and 2 mem_cat entries give 3 rows with "" and 3 rows with
                // DEFUID.
                CategoryDB.getInstance(getActivity()).delSpecialUserid(AppConstants.DEFUID);
                for (Category cate : rsp.getData().getClist()) {
                    Category gory = new Category();
                    gory.setCid(cate.getCid());
                    gory.setName(cate.getName());
                    gory.setUserid("");
                    CategoryDB.getInstance(getActivity()).insert(gory);
                }
                
                Category gory = new Category();
                gory.setCid(rsp.getData().getDefault_cat().getCid());
                gory.setName(rsp.getData().getDefault_cat().getName());
                gory.setUserid(AppConstants.DEFUID);
                CategoryDB.getInstance(getActivity()).insert(gory);
                
                for (Category cate : rsp.getData().getMem_cat()) {
                    Category gory1 = new Category();
                    gory1.setCid(cate.getCid());
                    gory1.setName(cate.getName());
                    gory1.setUserid(AppConstants.DEFUID);
                    CategoryDB.getInstance(getActivity()).insert(gory1);
                }
                
            }
           
            @Override
            public void doStuffWithIncorrectResult(String errorMsg,
                    BaseHttpRequest request) {
                super.doStuffWithIncorrectResult(errorMsg, request);
            }
            
            @Override
            public void doStuffWithNoResult() {
                super.doStuffWithNoResult();
                // Shows the callback's name as the toast text.
                ToastUtils.shortToast(getActivity(), "doStuffWithNoResult");
            }
            
            @Override
            public void onError(Integer errorCode) {
                super.onError(errorCode);
            }
        });
        
    }

    /**
     * Delegates to the grid, so it may only be called after onCreateView has assigned gragrid.
     */
    public boolean isIsdel() {
    	return gragrid.isIsdel();
    }

	public void cancelDel() {
		gragrid.setIsdel(false);
	}

}
