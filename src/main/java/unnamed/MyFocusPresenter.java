/*
 * Loads the news items of one followed source page by page into the view's newsList, and sends
 * like and follow requests. Each page arrives as VideoBean items. They are copied field by field
 * into new NewsBean objects. A second pass then turns the cover image text of non-essay items into
 * a picture array. Only after that are the list and adapter changed. Paging state (originId,
 * pageNo, hasMore), the list and the adapter live on the view and are read and written directly,
 * and like and follow answers go back through onResult.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.VideoBean;
import com.belvalin.dongxingport.ui.activity.MyFocusDetailsListActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFocusPresenter extends BasePresenter<MyFocusDetailsListActivity> {

    /**
     * Codes passed to onResult: REQ_LOAD_FIRST after a like and REQ_LOAD_MORE after follow.
     */
    public static final int REQ_LOAD_FIRST = 100;
    public static final int REQ_LOAD_MORE = 101;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the page numbered by the view's pageNo, sent as text through string concatenation,
     * for the view's originId; nothing here advances pageNo. isRefresh chooses between replacing
     * and appending.
     */
    public void loadFocusList(final boolean isRefresh) {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<VideoBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 without a data body toasts, shows the empty view only when newsList is
                    // still empty, and stops both indicators without touching hasMore or the
                    // load-more switch.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();//显示空
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<VideoBean.VideoBean1> nVideoBean = result.data.data;
                        // The list gets fresh NewsBean objects, not the response items; the essay
                        // part is copied into a new NewsBean1 only when the source has one, so
                        // items without it get no essay assigned and the second pass skips them.
                        List<NewsBean> newsBeans = new ArrayList<NewsBean>();
                        for (int i = 0 ; i < nVideoBean.size(); i++) {
                            NewsBean newsBean = new NewsBean();
                            NewsBean.NewsBean1 newsBean1 = new NewsBean.NewsBean1();
                            newsBean.id = nVideoBean.get(i).id;
                            newsBean.title = nVideoBean.get(i).title;
                            newsBean.origin = nVideoBean.get(i).origin;
                            newsBean.origin_id = nVideoBean.get(i).origin_id;
                            newsBean.is_top = nVideoBean.get(i).is_top;
                            newsBean.link = nVideoBean.get(i).link;
                            newsBean.info_type = nVideoBean.get(i).info_type;
                            newsBean.publish_time = nVideoBean.get(i).publish_time;
                            newsBean.updated_at = nVideoBean.get(i).updated_at;
                            newsBean.updated_at = nVideoBean.get(i).updated_at;
                            if(nVideoBean.get(i).essay != null){
                                newsBean1.type = nVideoBean.get(i).essay.type;
                                newsBean1.content = nVideoBean.get(i).essay.content;
                                newsBean1.cover_img = nVideoBean.get(i).essay.cover_img;
                                newsBean.essay = newsBean1;
                            }
                            newsBean.cover_img = nVideoBean.get(i).cover_img;
                            newsBean.date = nVideoBean.get(i).date;
                            newsBean.commentNum = nVideoBean.get(i).commentNum;
                            newsBean.read_num = nVideoBean.get(i).read_num;
                            newsBean.isThumbsUP = nVideoBean.get(i).isThumbsUP;
                            newsBean.isRead = nVideoBean.get(i).isRead;
                            // The picUrl copied here survives only for items with no essay or with
                            // an essay of essayType; the next pass overwrites it for every other
                            // item.
                            newsBean.picUrl = nVideoBean.get(i).picUrl;
                            newsBean.video_cover_img = nVideoBean.get(i).video_cover_img;
                            newsBeans.add(newsBean);

                        }
                        //把组图转换成imageList加入到list中
                        for (int i = 0 ; i < newsBeans.size(); i++) {
                            if (newsBeans.get(i).essay != null) {
                                // For these items picUrl is rebuilt from the essay's cover_img
                                // text by dropping its first and last characters and splitting the
                                // rest on commas; for example the five-character text "[a,b]"
                                // gives the two entries "a" and "b". A null, empty or "null" text
                                // sets picUrl to null.
                                if (newsBeans.get(i).essay.type != InfoConstants.InfoType.essayType) {
                                    String[] imageList = null;
                                    // A null cover_img leaves imageList null. A text shorter than
                                    // two characters makes substring throw.
                                    if (newsBeans.get(i).essay.cover_img != null && newsBeans.get(i).essay.cover_img.toString()!=null &&!newsBeans.get(i).essay.cover_img.toString().equals("") && !newsBeans.get(i).essay.cover_img.toString().equals("null")) {
                                        imageList = newsBeans.get(i).essay.cover_img.toString().substring(1, newsBeans.get(i).essay.cover_img.toString().length() - 1).split(",");
                                    }
                                    newsBeans.get(i).picUrl = imageList;
                                }
                            }
                        }
                        // A refresh swaps the whole list and then redraws it with
                        // notifyDataSetChanged, so the adapter only ever sees the finished list.
                        if(isRefresh){
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().adapter.notifyDataSetChanged();
                            // An empty page means nothing more to load: hasMore turns false and
                            // the footer shows no-more-data. A page with items sets hasMore true
                            // and shows the load-more footer.
                            if(ToastUtil.isListEmpty(newsBeans)) {
                                getView().hasMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                getView().hasMore = true;
                                getView().showLoadMoreView();
                            }
                        }else{
                            getView().newsList.addAll(newsBeans);
                            // Appending notifies the range of new positions. For example, 20 old
                            // items plus 10 new gives 10 rows starting at index 20.
                            getView().adapter.notifyItemRangeInserted(getView().newsList.size()-newsBeans.size(), newsBeans.size());
                            if(ToastUtil.isListEmpty(newsBeans)) {
                                getView().hasMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                getView().hasMore = true;
                                getView().showLoadMoreView();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        // The switch follows hasMore from this page, so for example an append that
                        // returns 0 items disables further loading.
                        getView().getRefreshView().setEnableLoadMore(getView().hasMore);
                    }
                } else {
                    // Non-200 answers toast and stop the indicators; the list and hasMore are
                    // kept.
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors finish the refresh indicators.
                super.onError(e);
                getView().getRefreshView().finishRefresh();
                // hasMore and the load-more switch stay as the last good page left them.
                getView().getRefreshView().finishLoadMore();
            }
        };
        ApiRequests.getInstance().getMyFollowInfos(App.getSystemLanguage(),getView().originId,""+getView().pageNo,observer);
    }

    /**
     * Likes the item with the given id, with no loading dialog. status true goes to onResult,
     * while status false or a non-200 code becomes a toast of the server message.
     */
    public void supportInformation(String informationId) {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onResult(result.message,REQ_LOAD_FIRST);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(),informationId,observer);
    }

    /**
     * Follows the given source id; the answer is handled like a like but reported with
     * REQ_LOAD_MORE.
     */
    public void follow(String originId) {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onResult(result.message,REQ_LOAD_MORE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(),originId,observer);
    }
}
