/*
 * Lets the user pick one of seven mofanshi images on the first tab and reports the choice.
 * inflaterView inflates mofanshi_show_view, keeps it in shop_two_view and runs initView on it. On
 * a click, widgetClick highlights the chosen image, posts a SelectMoFanShiEvent with a number from
 * 1 to 7 and a name on the default EventBus, and finishes the host activity.
 * MoFanShiShowGrilFragment uses 8 to 14, so numbers never clash between the two tabs. This class
 * never assigns the seven ImageView fields, yet every click writes all of them, so they must
 * already be set from their @BindView ids.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.event.SelectMoFanShiEvent;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 摩范师男列表
 */
public class MoFanShiShowFragment extends BaseFragment {

    /**
     * Root of the last inflated layout. It is null until inflaterView first runs and is replaced
     * on each later call.
     */
    private View shop_two_view;

    /**
     * Every click case writes all seven image fields, not only the tapped one, so none of them may
     * be null when widgetClick runs.
     */
    @BindView(id = R.id.mofanshi_zhentai_img,click = true)
    private ImageView mofanshi_zhentai_img;

    @BindView(id = R.id.mofanshi_baidaozongcai_img,click = true)
    private ImageView mofanshi_baidaozongcai_img;

    @BindView(id = R.id.mofanshi_nuannan_img,click = true)
    private ImageView mofanshi_nuannan_img;

    @BindView(id = R.id.mofanshi_menshu_img,click = true)
    private ImageView mofanshi_menshu_img;

    @BindView(id = R.id.mofanshi_zhinan_img,click = true)
    private ImageView mofanshi_zhinan_img;

    @BindView(id = R.id.mofanshi_chaonan_img,click = true)
    private ImageView mofanshi_chaonan_img;

    @BindView(id = R.id.mofanshi_xiaozianrou_img,click = true)
    private ImageView mofanshi_xiaozianrou_img;

    /**
     * widget click
     *
     * @param v
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        // Assigned afresh in each case. An id that matches no case leaves it unset, and the click
        // changes nothing.
        SelectMoFanShiEvent selectEvent;

        switch (v.getId()) {
            // Example: tapping mofanshi_zhentai_img gives it mofanshi_zhentai_y, restores the six
            // others to their plain drawables, and sends number 1 with name "正太".
            case R.id.mofanshi_zhentai_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai_y);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(1);
                selectEvent.setName("正太");
                // Posted before finish(), on the default bus; a subscriber must be registered with
                // EventBus.getDefault() to receive the choice.
                EventBus.getDefault().post(selectEvent);

                // Closes the whole host activity, not just this tab, so the highlighted image
                // shows at most until the screen goes away.
                getActivity().finish();

                break;
            // Number 2. Like every case, it resets all images first so that exactly one _y
            // highlight remains.
            case R.id.mofanshi_baidaozongcai_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai_y);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(2);
                selectEvent.setName("霸道总裁");
                EventBus.getDefault().post(selectEvent);

                getActivity().finish();

                break;
            // Number 3, sent with name "暧男"; the reset calls follow the same order as in every
            // other case.
            case R.id.mofanshi_nuannan_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan_y);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(3);
                selectEvent.setName("暧男");
                EventBus.getDefault().post(selectEvent);

                getActivity().finish();

                break;
            // Example: mofanshi_menshu_img turns into mofanshi_menshu_y, and the event carries 4
            // and "萌叔".
            case R.id.mofanshi_menshu_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu_y);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(4);
                selectEvent.setName("萌叔");
                EventBus.getDefault().post(selectEvent);

                getActivity().finish();

                break;
            // Number 5; only mofanshi_zhinan_img receives its _y drawable here.
            case R.id.mofanshi_zhinan_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan_y);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(5);
                selectEvent.setName("质男");
                EventBus.getDefault().post(selectEvent);

                getActivity().finish();

                break;
            // Number 6, sent as "潮男".
            case R.id.mofanshi_chaonan_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan_y);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(6);
                selectEvent.setName("潮男");
                EventBus.getDefault().post(selectEvent);

                getActivity().finish();

                break;
            // Last male option, number 7; the female tab continues the numbering at 8.
            case R.id.mofanshi_xiaozianrou_img:

                mofanshi_zhentai_img.setImageResource(R.drawable.mofanshi_zhentai);
                mofanshi_baidaozongcai_img.setImageResource(R.drawable.mofanshi_baidaozongcai);
                mofanshi_nuannan_img.setImageResource(R.drawable.mofanshi_nuannan);
                mofanshi_menshu_img.setImageResource(R.drawable.mofanshi_menshu);
                mofanshi_zhinan_img.setImageResource(R.drawable.mofanshi_zhinan);
                mofanshi_chaonan_img.setImageResource(R.drawable.mofanshi_chaonan);
                mofanshi_xiaozianrou_img.setImageResource(R.drawable.mofanshi_xiaozianrou_y);

                selectEvent = new SelectMoFanShiEvent();
                selectEvent.setNum(7);
                selectEvent.setName("小鲜肉");
                EventBus.getDefault().post(selectEvent);

                getActivity().finish();

                break;
        }
    }

    /**
     * inflater the table view
     *
     * @param inflater
     * @return
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle arg2) {
        // A view kept from an earlier call may still sit inside its old parent. It is detached
        // before the field is overwritten by the new inflation.
        if (shop_two_view != null) {
            ViewGroup parent = (ViewGroup) shop_two_view.getParent();
            if (parent != null) {
                parent.removeView(shop_two_view);
            }
        }
        try {
            // attachToRoot is false, so container only supplies layout parameters and the view is
            // returned unattached.
            shop_two_view = inflater.inflate(R.layout.mofanshi_show_view, container,
                    false);
        } catch (InflateException e) {
            // Rethrows the same InflateException object, so callers see the original failure and
            // its stack trace.
            throw e;
        }

        // If inflation threw InflateException, the exception propagates to the caller, so only a
        // freshly inflated view gets initialized and returned.
        initView(shop_two_view);

        // Returns the newly inflated view, which also stays in shop_two_view for the detach check
        // on the next call.
        return shop_two_view;
    }

    /**
     * init widget view
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // Only delegates to the base class; unlike IssueFragment, no findViewById or listener
        // setup is done here.
        super.initView(view);
    }
}
