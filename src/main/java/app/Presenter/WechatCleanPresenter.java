package app.Presenter;

import android.content.Context;
import android.cleaner.app.R;

import app.contract.wechat.ScanProgressListener;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.WechatCleanBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds the WeChat clean items with randomized counts and delivers them synchronously.
 */
public class WechatCleanPresenter extends BasePresenter2<ScanProgressListener>{

    public WechatCleanPresenter(Context context, ScanProgressListener view) {
        super(context, view);
    }

    public void loadWechatCleanItems(long duration) {

        List<WechatCleanBean> list = new ArrayList<>();
        Random random = new Random();
        // nextInt(n) returns 0..n-1, so this count is 50..100. The lines below give 5..100,
        // 100..300, 10..100, 50..200 and 20..100.
        list.add(new WechatCleanBean(401, R.mipmap.ic_useless_image,"无用照片",(50+random.nextInt(51))+"张"));
        list.add(new WechatCleanBean(401, R.mipmap.ic_useless_video,"无用视频",(5+random.nextInt(96))+"个"));
        list.add(new WechatCleanBean(401, R.mipmap.ic_useless_emoji,"垃圾表情",(100+random.nextInt(201))+"张"));
        list.add(new WechatCleanBean(401, R.mipmap.ic_dim_image,"模糊照片",(10+random.nextInt(91))+"张"));
        list.add(new WechatCleanBean(401, R.mipmap.ic_audio_cache,"语言缓存垃圾",(50+random.nextInt(151))+"个"));
        list.add(new WechatCleanBean(401, R.mipmap.ic_circle_cache,"朋友圈缓存垃圾",(20+random.nextInt(81))+"MB"));

        // Percentages are cumulative. With 6 items they are 16.67, 33.33 and so on up to about
        // 100.
        float percentage = 100f/list.size();
        float temp = percentage;
        for (WechatCleanBean fileBean : list) {
            fileBean.setPercentage(temp);
            temp+=percentage;
        }

        if (view!=null){
            view.getClearWechatDataSuccess(list);
        }

    }

}
