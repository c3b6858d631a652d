/*
 * Offers seven female mofanshi images on the second tab and reports the one tapped. inflaterView
 * inflates mofanshi_show_gril_view, keeps it in shop_two_view and runs initView on it. widgetClick
 * swaps the tapped image to its _y drawable, resets the rest, posts a SelectMoFanShiEvent numbered
 * 8 to 14 on the default EventBus, and finishes the host activity. Because the male tab sends 1 to
 * 7, a subscriber can tell both the choice and its tab from the number alone. The image fields are
 * never assigned in this class, yet each click writes all seven, so they must be bound from their
 * @BindView ids first.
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
 * 摩范师女列表
 */
public class MoFanShiShowGrilFragment extends BaseFragment {

    /**
     * Last inflated root, or null before the first inflaterView call. If it still has a parent
     * when the fragment reinflates, it is detached from it.
     */
    private View shop_two_view;

    /**
     * The order of these fields follows numbers 8 to 14 in widgetClick, from mofanshi_luoli_img up
     * to mofanshi_ruanmei_img.
     */
    @BindView(id = R.id.mofanshi_luoli_img,click = true)
    private ImageView mofanshi_luoli_img;

    @BindView(id = R.id.mofanshi_sennu_img,click = true)
    private ImageView mofanshi_sennu_img;

    @BindView(id = R.id.mofanshi_shunu_img,click = true)
    private ImageView mofanshi_shunu_img;

    @BindView(id = R.id.mofanshi_nuwang_img,click = true)
    private ImageView mofanshi_nuwang_img;

    @BindView(id = R.id.mofanshi_yujie_img,click = true)
    private ImageView mofanshi_yujie_img;

    @BindView(id = R.id.mofanshi_qinshu_img,click = true)
    private ImageView mofanshi_qinshu_img;

    @BindView(id = R.id.mofanshi_ruanmei_img,click = true)
    private ImageView mofanshi_ruanmei_img;

    /**
     * widget click
     *
     * @param v
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        // Set only inside a matching case; with any other view id nothing is highlighted, posted
        // or closed.
        SelectMoFanShiEvent mofanshiEven;

        switch (v.getId()) {
            // Example: tapping mofanshi_luoli_img shows mofanshi_luoli_y, resets the other six,
            // and sends number 8 with name "罗莉".
            case R.id.mofanshi_luoli_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli_y);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(8);
                mofanshiEven.setName("罗莉");
                // Posted before finish(); listeners must be registered on EventBus.getDefault() to
                // receive it.
                EventBus.getDefault().post(mofanshiEven);

                // Ends the host activity, so the pager and both tabs close together after a single
                // pick.
                getActivity().finish();

                break;

            // Number 9, sent as "森女"; the six reset calls keep a single highlight.
            case R.id.mofanshi_sennu_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu_y);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(9);
                mofanshiEven.setName("森女");
                EventBus.getDefault().post(mofanshiEven);

                getActivity().finish();

                break;
            case R.id.mofanshi_shunu_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu_y);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(10);
                mofanshiEven.setName("淑女");
                EventBus.getDefault().post(mofanshiEven);

                getActivity().finish();

                break;
            // Example: mofanshi_nuwang_img gets mofanshi_nuwang_y, and the event holds 11 and
            // "女王".
            case R.id.mofanshi_nuwang_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang_y);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(11);
                mofanshiEven.setName("女王");
                EventBus.getDefault().post(mofanshiEven);

                getActivity().finish();

                break;
            // Number 12 goes with "御姐".
            case R.id.mofanshi_yujie_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie_y);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(12);
                mofanshiEven.setName("御姐");
                EventBus.getDefault().post(mofanshiEven);

                getActivity().finish();

                break;
            // Number 13; only mofanshi_qinshu_img is highlighted.
            case R.id.mofanshi_qinshu_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu_y);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(13);
                mofanshiEven.setName("轻淑");
                EventBus.getDefault().post(mofanshiEven);

                getActivity().finish();

                break;
            // Highest number, 14; the numbers run one per case with no gaps across both tabs.
            case R.id.mofanshi_ruanmei_img:

                mofanshi_luoli_img.setImageResource(R.drawable.mofanshi_luoli);
                mofanshi_sennu_img.setImageResource(R.drawable.mofanshi_sennu);
                mofanshi_shunu_img.setImageResource(R.drawable.mofanshi_shunu);
                mofanshi_nuwang_img.setImageResource(R.drawable.mofanshi_nuwang);
                mofanshi_yujie_img.setImageResource(R.drawable.mofanshi_yujie);
                mofanshi_qinshu_img.setImageResource(R.drawable.mofanshi_qinshu);
                mofanshi_ruanmei_img.setImageResource(R.drawable.mofanshi_ruanmei_y);

                mofanshiEven = new SelectMoFanShiEvent();
                mofanshiEven.setNum(14);
                mofanshiEven.setName("软妹");
                EventBus.getDefault().post(mofanshiEven);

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
        // A view left from an earlier inflation is detached before it is replaced, so the old
        // instance does not stay in its previous parent.
        if (shop_two_view != null) {
            ViewGroup parent = (ViewGroup) shop_two_view.getParent();
            if (parent != null) {
                parent.removeView(shop_two_view);
            }
        }
        try {
            // Inflated against container with attachToRoot false: the container's layout
            // parameters apply, but the view comes back unattached.
            shop_two_view = inflater.inflate(R.layout.mofanshi_show_gril_view, container,
                    false);
        } catch (InflateException e) {
            // Catching and rethrowing the same object leaves the InflateException and its stack
            // trace unchanged for the caller.
            throw e;
        }

        // If inflation threw InflateException, the exception propagates to the caller, so only a
        // freshly inflated view gets initialized and returned.
        initView(shop_two_view);

        // The same instance is now both the return value and the stored shop_two_view.
        return shop_two_view;
    }

    /**
     * init widget view
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // Only delegates; this class adds no view lookups or listeners of its own.
        super.initView(view);
    }

    /**
     * init data and something
     */
    @Override
    public void initData() {
        // Also only delegates; the fragment loads no data, since every choice is hard-coded in
        // widgetClick.
        super.initData();
    }
}
