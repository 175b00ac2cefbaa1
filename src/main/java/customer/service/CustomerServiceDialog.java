/*
 * Full-screen customer service dialog that lists question categories and, for the chosen category,
 * a list of questions; tapping a question opens its answer in a separate panel. onCreate hides the
 * SDK floating button. The back control or the back key dismisses the dialog and shows the button
 * again only while the game toolbar is shown. The questions and answers fields are shared by the
 * two list listeners and must stay parallel arrays.
 */
package customer.service;

import customer.adapter.QuestionAdapter;
import customer.adapter.QuestionTypeAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.string.ResourceUtil;

/**
 * The ValidFragment lint check is suppressed because of the constructor that takes arguments; when
 * the framework recreates the fragment it uses the no-argument one.
 */
@SuppressLint("ValidFragment")
public class CustomerServiceDialog extends DialogFragment {

    private ListView typeListView;
    private ListView questionListView;
    private Activity activity;
    private QuestionAdapter questionAdapter;
    private String[] questions;
    private String[] answers;
    private QuestionTypeAdapter typeAdapter;
    RelativeLayout answerLayout;
    LinearLayout questionLayout;
    TextView questionText;
    TextView answerText;

    /**
     * A Context that is not an Activity throws ClassCastException here; onCreate later replaces
     * this value with getActivity().
     */
    public CustomerServiceDialog (Context context) {
        super();
        activity = (Activity) context;
    }

    /** Used when the framework restores the dialog; onCreate then takes the Activity it is in. */
    public CustomerServiceDialog() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // STYLE_NO_FRAME drops the default dialog frame, and the theme is looked up by name.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(activity,"dialog"));
        //关闭浮标
        SDKGamesManager.getInstance().dismissFloat();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity,"bf_customer_activity"), container, false);
        //设置标题
        TextView title=(TextView) view.findViewById(ResourceUtil.getId(activity,"bf_tv_title"));
        title.setText(getResources().getString(ResourceUtil.getStringId(activity,"ui_custome_service_title")));
        FrameLayout layout = (FrameLayout) view.findViewById(ResourceUtil.getId(activity,"bf_back_acc_head"));
        view.findViewById(ResourceUtil.getId(activity,"bf_back_acount_head")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first; the floating button hidden in onCreate comes back
                // only while the game toolbar is shown.
                dismiss();
                if (SDKGamesManager.getInstance().getGameBarManager().isToolbarShown()) {
                    //打开浮标
                    SDKGamesManager.getInstance().showFloat();
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    if (SDKGamesManager.getInstance().getGameBarManager().isToolbarShown()) {
                        //打开浮标
                        SDKGamesManager.getInstance().showFloat();
                    }
                    return true;
                }
                return false;
            }
        });

        answerLayout = (RelativeLayout)view.findViewById(ResourceUtil.getId(activity,"layout_answer_list"));
        questionLayout=(LinearLayout)view.findViewById(ResourceUtil.getId(activity,"layout_question_list"));
        typeListView = (ListView)view.findViewById(ResourceUtil.getId(activity,"cg_customer_problem"));
        questionText=(TextView)view.findViewById(ResourceUtil.getId(activity,"question_tx"));
        answerText=(TextView)view.findViewById(ResourceUtil.getId(activity,"answer_tx"));
        // Without a config manager, the phone text keeps whatever the layout provides.
        if(SDKGamesManager.getInstance().getConfigManager() != null){
            TextView textView = (TextView)view.findViewById(ResourceUtil.getId(activity,"txt_customer"));
            textView.setText( SDKGamesManager.getInstance().getConfigManager().getCustomerPhone());
        }
        // This listener uses questionListView, which is only assigned further down; that works
        // because a tap cannot arrive before onCreateView has returned.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedIndex(position);
                questionLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                // Positions 0 and 1 load a question and answer array pair by resource name and
                // build a new adapter. Any other position only moves the highlight and shows the
                // question panel, keeping the questions already loaded.
                switch(position) {
                    case 0:
                        questions = activity.getResources().getStringArray(ResourceUtil.getArrayId(activity,"customer_question"));
                        answers = activity.getResources().getStringArray(ResourceUtil.getArrayId(activity,"customer_answer"));
                        questionAdapter = new QuestionAdapter(activity,questions);
                        questionListView.setAdapter(questionAdapter);
                        break;
                    case 1:
                        questions = activity.getResources().getStringArray(ResourceUtil.getArrayId(activity,"customer_question_pay_type"));
                        answers = activity.getResources().getStringArray(ResourceUtil.getArrayId(activity,"ui_customer_answer_payment"));
                        questionAdapter = new QuestionAdapter(activity,questions);
                        questionListView.setAdapter(questionAdapter);
                        break;
                }
            }
        });

        // Both lists start on the first category's questions, which matches the type adapter's
        // initial selectedIndex of 0.
        String[] types = getResources().getStringArray(ResourceUtil.getArrayId(activity,"customer_question_type"));
        typeAdapter = new QuestionTypeAdapter(activity,types);
        typeListView.setAdapter(typeAdapter);

        questionListView = (ListView)view.findViewById(ResourceUtil.getId(activity,"list_view_question"));
        questions = activity.getResources().getStringArray(ResourceUtil.getArrayId(activity,"customer_question"));
        // answers is read by question position, so each answer array needs at least as many
        // entries as its question array; otherwise tapping a later question throws
        // ArrayIndexOutOfBoundsException.
        answers = activity.getResources().getStringArray(ResourceUtil.getArrayId(activity,"customer_answer"));
        questionAdapter = new QuestionAdapter(activity,questions);
        questionListView.setAdapter(questionAdapter);

        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swapping the visibility of the two panels turns the question list into the
                // answer view; picking a category swaps them back.
                questionLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                questionText.setText(questions[position]);
                answerText.setText(answers[position]);
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                    if (SDKGamesManager.getInstance().getGameBarManager().isToolbarShown()) {
                        //打开浮标
                        SDKGamesManager.getInstance().showFloat();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }
    /**
     * NewApi is suppressed because SYSTEM_UI_FLAG_IMMERSIVE needs API level 19.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then; the flags hide the
        // status and navigation bars and keep the layout stable while they are hidden.
        Window dialogWindow = getDialog().getWindow();
        //Hide虚拟按键
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        Point point = new Point();
        display.getSize(point);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();  //获取对话框当前的参数值
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度设置为屏幕
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT ;
        dialogWindow.setGravity(Gravity.CENTER);
    }

    private void initData() {

    }


    /**
     * Creates the dialog through the constructor that takes the Activity and shows it under the
     * tag "ZCustomerDialog".
     */
    public static class Launcher{
        private CustomerServiceDialog createDialog(Context activity) {
            return new CustomerServiceDialog(activity);
        }

        public CustomerServiceDialog show(Context activity, FragmentManager fm) {
            // Without a fragment manager nothing is shown: the error is logged and null is
            // returned, so callers must allow for a null dialog.
            if ( fm == null ) {
                Log.e("ZCustomerDialog", "show error : fragment manager is null.");
                return null;
            }
            CustomerServiceDialog dialog = createDialog(activity);
            dialog.show(fm, "ZCustomerDialog");
            return dialog;
        }
    }
}
