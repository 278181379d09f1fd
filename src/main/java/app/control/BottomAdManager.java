package app.control;

import app.Presenter.TtHotTopicPresenter;
import app.contract.HotTopicRepository;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.BottomAdConfigBean;
import com.obrinex.fraud.bean.TtHotTopicBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.BlackListUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Singleton that picks one fallback ad card per placement by weighted random choice over the ads
 * in the delivered config.
 */
public class BottomAdManager {

    private static final String TAG = "BottomAdManager";

    private static class Holder {
        private static final BottomAdManager INSTANCE = new BottomAdManager();
    }


    public static BottomAdManager getInstance() {
        return Holder.INSTANCE;
    }

    private final Object lock = new Object();
    private int totalRatio;

    private final boolean enabled;

    public BottomAdManager() {
        this.enabled = false;
    }

    public CommonPlaceholderCard getPlaceholderCard(int placementId) {
        return getPlaceholderCard(placementId, null);
    }

    private CommonPlaceholderCard placeholderCard;

    private TtHotTopicPresenter hotTopicPresenter;

    // Buzzword cards still waiting for the next hot-topic result.
    private final List<CommonPlaceholderCard> pendingTopicCards = new ArrayList<>();

    private List<CommonPlaceholderCard> takePendingTopicCards() {
        synchronized (lock) {
            List<CommonPlaceholderCard> cards = new ArrayList<>(pendingTopicCards);
            pendingTopicCards.clear();
            return cards;
        }
    }

    /**
     * Returns null when there is no config, nothing matches the placement, or the weights sum to
     * 0. The hot-topic callbacks fill in the card later, so the returned card may still change
     * after this method returns.
     */
    public CommonPlaceholderCard getPlaceholderCard(int placementId, CommonPlaceholderCard.AdCallback adCallback) {
        // filterByPlacement adds to this field, so it must start at 0 for each call or the ranges
        // would carry over from the last pick.
        totalRatio = 0;
        BottomAdConfigBean bottomAdConfig = ConfigUtils.getInstance().getBottomAdConfig();
        if (bottomAdConfig == null) {
            Logger.d(TAG, "未拿到下发的打底广告配置");
            // The config is only re-requested once the OAID has been fetched. The current call
            // still returns null.
            if (InitApp.getInstance().isFinishGetOaid()) {
                ConfigUtils.getInstance().requestConfigIfNeeded(InitApp.getAppContext());
            }
            return null;
        }
        List<BottomAdConfigBean.BottomAdBean> totalMatchAd = collectAds(placementId,
                bottomAdConfig.getUpPicDownTextAds(),
                bottomAdConfig.getAppRecommendAds(),
                bottomAdConfig.getBuzzwordAds());

        if (totalMatchAd.size() == 0 || totalRatio == 0) {
            Logger.d(TAG, "没有符合条件的打底广告:totalMatchAd.size()=" + totalMatchAd.size() + ",totalRatio=" + totalRatio);
            return null;
        }

        Logger.d(TAG, "totalRatio=" + totalRatio);
        Random rand = new Random();
        int randomNumber = rand.nextInt(totalRatio);
        Logger.d(TAG, "randomNum=" + randomNumber);
        // Each matched ad owns the half-open range [min, max) of the running total. For example,
        // weights 30, 50 and 20 give [0,30), [30,80) and [80,100) with a total of 100. A draw of
        // 45 picks the second ad.
        for (BottomAdConfigBean.BottomAdBean bean : totalMatchAd) {
            Logger.d(TAG, "bean.getRandomMinNum=" + bean.getRandomMinNum() + ",bean.getRandomMaxNum=" + bean.getRandomMaxNum());
            if (bean.getRandomMinNum() <= randomNumber && bean.getRandomMaxNum() > randomNumber) {
                placeholderCard = new CommonPlaceholderCard(InitApp.getAppContext());
                placeholderCard.setData(bean, new CommonPlaceholderCard.AdCallback() {
                    @Override
                    public void onAdShown(int id) {
                        Map<String, String> params = new HashMap<String, String>() {{
                            put("placementId", "" + placementId);
                            put("_id", "" + id);
                        }};
                        EventReporter.report("report_placeholder_ad_exposure", params);
                        Logger.d(TAG, "placeholder ad show : id =" + id + ",placementId = " + placementId);
                        if (adCallback != null) {
                            adCallback.onAdShown(placementId);
                        }
                    }

                    @Override
                    public void onAdClicked(int id) {
                        Map<String, String> params = new HashMap<String, String>() {{
                            put("placementId", "" + placementId);
                            put("_id", "" + id);
                        }};
                        EventReporter.report("report_placeholder_ad_click", params);
                        Logger.d(TAG, "placeholder ad click : id =" + id + ",placementId = " + placementId);
                    }
                });

                // Type 2 is set on ads from the buzzword list in collectAds.
                boolean isOpen = bean.getAdType() == 2;
                // 如果是热点形式，则发起请求
                if (isOpen) {
                    // 延迟创建
                    if (hotTopicPresenter == null) {
                        // The listener is built only once and delivers each result to every card
                        // still waiting for topics.
                        hotTopicPresenter = new TtHotTopicPresenter(InitApp.getAppContext(), new HotTopicRepository.HotTopicListener() {
                            @Override
                            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                                return null;
                            }

                            @Override
                            public void onHotTopicListSuccess(List<TtHotTopicBean> list) {
                                Logger.d(TAG, "getHotTopicListSuccess: list=" + (list == null));
                                if (list != null) {
                                    List<TtHotTopicBean> tempList;
                                    // 最多显示前五个
                                    if (list.size() > 5) {
                                        // subList is a view backed by the original list, not a
                                        // copy.
                                        tempList = list.subList(0, 5);
                                    } else {
                                        tempList = list;
                                    }
                                    for (CommonPlaceholderCard card : takePendingTopicCards()) {
                                        card.setHotTopics(tempList);
                                    }
                                } else {
                                    for (CommonPlaceholderCard card : takePendingTopicCards()) {
                                        card.setLocalPlaceholderView();
                                    }
                                }
                            }

                            @Override
                            public void onHotTopicListFail() {
                                Logger.d(TAG, "getHotTopicListFail");
                                for (CommonPlaceholderCard card : takePendingTopicCards()) {
                                    card.setLocalPlaceholderView();
                                }
                            }
                        });
                    }
                    synchronized (lock) {
                        pendingTopicCards.add(placeholderCard);
                    }
                    hotTopicPresenter.loadTopics();
                }


                return placeholderCard;
            }
        }
        return null;
    }


    /**
     * The callback gets false when there is no config. It gets true without any device check when
     * all four flags are off. Otherwise it gets the inverse of the async black-device result.
     */
    public void checkRisk(OnCheckCallback callback) {
        BottomAdConfigBean bottomAdConfig = ConfigUtils.getInstance().getBottomAdConfig();
        if (bottomAdConfig == null) {
            if (callback != null) callback.onCheck(false);
            return;
        }
        boolean openAppBlacklist = bottomAdConfig.isOpenAppBlacklist();
        boolean blockDeveloper = bottomAdConfig.isBlockDeveloper();
        boolean blockDeveloperConnectComputer = bottomAdConfig.isBlockDeveloperConnectComputer();
        boolean putCardEffective = bottomAdConfig.isPutCardEffective();

        if (!openAppBlacklist && !blockDeveloper && !blockDeveloperConnectComputer && !putCardEffective) {
            if (callback != null) callback.onCheck(true);
            return;
        }

        BlackListUtils.checkIsBlackDevice(InitApp.getAppContext(), isBlackDevice -> {
            notifyCheck(callback, isBlackDevice);
        }, openAppBlacklist, blockDeveloper, blockDeveloperConnectComputer, putCardEffective);
    }

    private static void notifyCheck(OnCheckCallback callback, boolean isBlackDevice) {
        if (callback != null)
            callback.onCheck(!isBlackDevice);
    }

    public interface OnCheckCallback {
        void onCheck(boolean allowShow);
    }

    // 拼接打底广告
    private List<BottomAdConfigBean.BottomAdBean> collectAds(int placementId,
                                                             List<BottomAdConfigBean.BottomAdBean> upPicDownTextAds,
                                                             List<BottomAdConfigBean.BottomAdBean> appAds,
                                                             List<BottomAdConfigBean.BottomAdBean> buzzWords) {
        List<BottomAdConfigBean.BottomAdBean> totalMatchAd = new ArrayList<>();
        if (upPicDownTextAds != null) {
            List<BottomAdConfigBean.BottomAdBean> matchAd =
                    filterByPlacement(placementId, upPicDownTextAds, 0);
            if (matchAd != null) {
                totalMatchAd.addAll(matchAd);
            }
        }
        if (appAds != null) {
            List<BottomAdConfigBean.BottomAdBean> matchAd =
                    filterByPlacement(placementId, appAds, 1);
            if (matchAd != null) {
                totalMatchAd.addAll(matchAd);
            }
        }

        if (buzzWords != null) {
            List<BottomAdConfigBean.BottomAdBean> matchAd =
                    filterByPlacement(placementId, buzzWords, 2);
            if (matchAd != null) {
                totalMatchAd.addAll(matchAd);
            }
        }

        return totalMatchAd;
    }

    /**
     * Each matched ad is stamped with its type and its [min, max) slice of totalRatio. The bean
     * itself is changed, not a copy.
     */
    private List<BottomAdConfigBean.BottomAdBean> filterByPlacement(int placementId,
                                                                    List<BottomAdConfigBean.BottomAdBean> adBeans,
                                                                    int adType) {
        List<BottomAdConfigBean.BottomAdBean> totalMatchAd = new ArrayList<>();
        for (BottomAdConfigBean.BottomAdBean ad : adBeans) {
            List<Integer> placementIds = ad.getPlacementId();
            if (placementIds == null) {
                continue;
            }
            LOOP:
            for (Integer _placementId : placementIds) {
                // Comparing int with Integer unboxes the element. A null entry in the id list
                // would throw.
                if (placementId == _placementId) {
                    Logger.d(TAG, "start totalRatio=" + totalRatio);
                    ad.setAdType(adType);
                    ad.setRandomMinNum(totalRatio);
                    totalRatio += ad.getDisplayRatio();
                    Logger.d(TAG, "end totalRatio=" + totalRatio);
                    ad.setRandomMaxNum(totalRatio);
                    totalMatchAd.add(ad);
                    // An ad listing the same placement twice is still counted only once.
                    break LOOP;
                }
            }
        }
        return totalMatchAd;
    }

}
