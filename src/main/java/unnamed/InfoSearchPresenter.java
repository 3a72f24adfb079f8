/*
 * Runs the search screen's network calls and turns each reply into rows of one shared NewsBean
 * list owned by the activity. Each load method reads keyword and page from the view and sends the
 * request with the system language. Its callback converts the typed reply into NewsBean items,
 * then either replaces or appends to the view's newsList, updates the adapter, the hasMore flag
 * and the refresh layout. The action methods send one id or keyword and report success through the
 * same view.onResult channel, using the ACTION_ codes in place of the two STATE_ codes.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.FocusSummaryBean;
import com.belvalin.dongxingport.model.bean.FootprintSearchBean;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.model.bean.VideoBean;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type is the concrete search activity, so callbacks write its public fields (newsList,
 * newsAdapter, hasMore) directly. Every callback calls getView() when the reply is handled, not
 * when the request is sent, so the view's fields are read as they are at that later moment.
 */
public class InfoSearchPresenter extends BasePresenter<InfoSearchActivity> {

    //当前是否有更多数据
    public static final int STATE_HAS_MORE = 100;
    //当前没有更多数据
    public static final int STATE_NO_MORE = STATE_HAS_MORE + 1;

    /**
     * Action codes continue from STATE_NO_MORE (101) with a gap, giving 103, 104 and 105. They
     * travel in the same onResult argument as the two state codes, so all five values must stay
     * distinct.
     */
    public static final int ACTION_DELETE_ITEM = STATE_NO_MORE + 2;
    public static final int ACTION_CLEAR_ALL = STATE_NO_MORE + 3;
    public static final int ACTION_DELETE_KEYWORD = STATE_NO_MORE + 4;

    /**
     * Sends the view's videoId to recordVideoClick. On success it stays silent, and it only shows the
     * message when the code is not 200 or the status is false.
     */
    public void removeInfo() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // The raw cast lets the typed handleResult accept the reply. The generic type is
                // not checked, so a reply of another class throws ClassCastException here, while a
                // wrong inner data type fails only where a field is read.
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (!result.status) {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the base handling runs on failure. This call never showed a loading
                // indicator or touched the list, so there is nothing to reset.
                super.onError(e);
            }
        };

        // videoId is read from the view when the request is built, so it must be set before this
        // method is called.
        ApiRequests.getInstance().recordVideoClick(App.getSystemLanguage(), getView().videoId, subscriber);
    }

    /**
     * Sends the view's listType and videoId to trackInformation. A 200 reply with status true does
     * nothing. A 200 reply with status false hands the message to the view's onKeywordChanged
     * instead of a toast. Any other code shows the message as a toast.
     */
    public void collectInfo() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            // Unlike the other handlers in this class, this one does not forward the result to
            // super.onNext before branching.
            public void handleResult(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if (!result.status) {
                        // The server message, not a keyword typed by the user, is what reaches
                        // onKeywordChanged on this path.
                        getView().onKeywordChanged(result.message);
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

        // Both listType and videoId come from the view at call time and must already be set for
        // the item in question.
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().listType, getView().videoId, subscriber);
    }

    /**
     * Searches information by the view's keyword and page. reset true replaces the whole list, and
     * false appends the page to it. The view must set page before calling, because nothing here
     * advances or resets it.
     */
    public void loadVideoList(final boolean reset) {
        // The loading indicator shown here is hidden at the end of handleResult on every branch
        // and also in onError.
        getView().showLoading(getView().getString(R.string.cn), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<VideoBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 reply with no data keeps the rows already loaded. The empty view
                    // appears only when the list was empty before. setNoMoreData is not called, so
                    // the no-more state stays as it was.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        // When data is present, its inner data list must also be present: its size
                        // is read without a check.
                        List<VideoBean.VideoBean1> list1 = result.data.data;

                        List<NewsBean> list = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            NewsBean bean = new NewsBean();
                            bean.id = list1.get(i).id;
                            bean.title = list1.get(i).title;
                            bean.origin = list1.get(i).origin;
                            bean.origin_id = list1.get(i).origin_id;
                            bean.is_top = list1.get(i).is_top;
                            bean.read_num = list1.get(i).read_num;
                            bean.link = list1.get(i).link;
                            bean.info_type = list1.get(i).info_type;
                            bean.isRead = list1.get(i).isRead;
                            bean.cover_img = list1.get(i).cover_img;
                            // The reply's publish_time becomes the row's date field. Other fields
                            // keep their names.
                            bean.date = list1.get(i).publish_time;
                            bean.share_link = list1.get(i).share_link;
                            // Only ESSAY items get an essay part. An ESSAY item whose essay is
                            // null keeps no essay and no picUrl.
                            if (list1.get(i).info_type == InfoConstants.InfoType.ESSAY) {
                                NewsBean.NewsBean1 newsBean1 = new NewsBean.NewsBean1();
                                if (list1.get(i).essay != null) {
                                    newsBean1.type = list1.get(i).essay.type;
                                    newsBean1.content = list1.get(i).essay.content;
                                    newsBean1.cover_img = list1.get(i).essay.cover_img;
                                    if (newsBean1.cover_img != null) {
                                        // cover_img prints as "[a,b,...]": strip the brackets and split
                                        String data = newsBean1.cover_img.toString();
                                        String[] strs = null;
                                        // Example: a cover_img printing as "[a.jpg,b.jpg]" is cut
                                        // to "a.jpg,b.jpg" and split into two URLs. No trimming is
                                        // done, so "[a, b]" yields " b" with a leading space. An
                                        // empty or "null" string leaves strs null, and picUrl is
                                        // then set to null.
                                        if (data != null && !data.equals("") && !data.equals("null")) {
                                            strs = data.substring(1, data.length() - 1).split(",");
                                        }
                                        bean.picUrl = strs;
                                    }
                                    bean.essay = newsBean1;
                                }
                            }

                            list.add(bean);
                        }
                        // A reset replaces every row, so the adapter gets a full
                        // notifyDataSetChanged, not a range notice.
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyDataSetChanged();
                            if (ToastUtil.isEmpty(list)) {
                                // onResult gets result.data in its server form, not the converted
                                // list. Here onResult runs before hasMore is cleared, so a view
                                // reading hasMore inside onResult still sees the previous value.
                                // The moments and opinion methods clear it first.
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                // Any non-empty page sets hasMore true, so loading ends only when
                                // the server returns an empty page.
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(list);
                            // The insert start is the size after appending minus the page size.
                            // Example: 20 rows plus a page of 10 gives size 30, so the notice
                            // starts at index 20 and covers 10 rows.
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - list.size(), list.size());
                            // An empty appended page ends paging. onResult is not called on
                            // append, so the view hears only about reset pages.
                            if (ToastUtil.isEmpty(list)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        // This runs after hasMore has been set in both branches above, so
                        // setNoMoreData receives the value for the page just loaded. Moving these calls earlier
                        // would pass the previous page's value.
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 code only ends the refresh and load-more animations. hasMore and
                    // the no-more state are left unchanged.
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
                // The indicator is hidden last, after the list and layout updates on every reply
                // branch.
                getView().hideLoading();
            }

            // hasMore is not changed on error, so setNoMoreData gets the value left by the last successful
            // page.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // This endpoint and some others take the page as a string, while searchBroadcasts and
        // the moments calls take it as a number.
        ApiRequests.getInstance().searchInformation(App.getSystemLanguage(), getView().keyword, getView().page + "", subscriber);
    }

    /**
     * Searches broadcasts with the same reset and append flow as loadVideoList. This reply's data
     * is the item list itself, with no inner wrapper.
     */
    public void loadRadioList(final boolean reset) {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<List<RadioBean>> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        // A null data value was handled above, so the list read here is non-null,
                        // though it may be empty.
                        List<RadioBean> list1 = result.data;

                        List<NewsBean> list = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            NewsBean bean = new NewsBean();
                            bean.id = list1.get(i).id;
                            bean.title = list1.get(i).title;
                            // Every row from this search is forced to the RADIO type, whatever the
                            // source item carries.
                            bean.info_type = InfoConstants.InfoType.RADIO;
                            bean.backdrop = list1.get(i).backdrop;
                            bean.audio = list1.get(i).audio;
                            bean.announcer_id = list1.get(i).announcer_id;
                            bean.publish_at = list1.get(i).publish_at;
                            // announcer is dereferenced without a check, so each broadcast item in
                            // the reply must carry one.
                            bean.full_name = list1.get(i).announcer.full_name;

                            list.add(bean);
                        }
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyDataSetChanged();
                            if (ToastUtil.isEmpty(list)) {
                                // The view receives the raw List<RadioBean>. How it handles the
                                // data argument therefore depends on which load method sent it.
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - list.size(), list.size());
                            if (ToastUtil.isEmpty(list)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // This endpoint takes page as a number and puts it before the keyword, unlike
        // searchInformation.
        ApiRequests.getInstance().searchBroadcasts(App.getSystemLanguage(), getView().page, getView().keyword, subscriber);
    }

    /**
     * Searches followed sources with the shared reset and append flow. Each row carries only id,
     * title and origin_id, and info_type is not set.
     */
    public void loadFocusSummaryList(final boolean reset) {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<FocusSummaryBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<FocusSummaryBean.FocusSummaryBean1> list1 = result.data.data;

                        List<NewsBean> list = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            NewsBean bean = new NewsBean();
                            bean.id = list1.get(i).id;
                            // The source's origin_name becomes the row title, so the adapter shows
                            // the followed source's name in the title field.
                            bean.title = list1.get(i).origin_name;
                            bean.origin_id = list1.get(i).origin_id;

                            list.add(bean);
                        }
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyDataSetChanged();
                            if (ToastUtil.isEmpty(list)) {
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - list.size(), list.size());
                            if (ToastUtil.isEmpty(list)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // page is sent as a string built by concatenation, for example page 3 becomes "3".
        ApiRequests.getInstance().searchFollows(App.getSystemLanguage(), getView().keyword, getView().page + "", subscriber);
    }

    /**
     * Searches the visit history with the shared reset and append flow, keeping both the
     * information id and the track id on each row.
     */
    public void loadFootprintList(final boolean reset) {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<FootprintSearchBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        // As in the other wrapped replies, the inner data list must be present
                        // whenever data is.
                        List<FootprintSearchBean.FootprintSearchBean1> list1 = result.data.data;
                        List<NewsBean> list = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            NewsBean bean = new NewsBean();
                            bean.title = list1.get(i).title;
                            bean.origin_id = list1.get(i).origin_id;
                            bean.link = list1.get(i).link;
                            bean.info_type = list1.get(i).info_type;
                            bean.origin = list1.get(i).origin;
                            bean.date = list1.get(i).date;
                            bean.track_id = list1.get(i).track_id;
                            // The row id is the information id, not the track record's own id. The
                            // latter is kept separately in track_id.
                            bean.id = list1.get(i).information_id;
                            bean.video_cover_img = list1.get(i).video_cover_img;

                            // Unlike loadVideoList, the essay part is copied for any info_type
                            // whenever essay is present.
                            if (list1.get(i).essay != null) {
                                NewsBean.NewsBean1 newsBean1 = new NewsBean.NewsBean1();
                                newsBean1.type = list1.get(i).essay.type;
                                // cover_img is assigned to picUrl as given, with no bracket
                                // stripping or splitting.
                                bean.picUrl = list1.get(i).essay.cover_img;
                                newsBean1.content = list1.get(i).essay.content;
                                bean.essay = newsBean1;
                            }

                            list.add(bean);
                        }
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyDataSetChanged();
                            if (ToastUtil.isEmpty(list)) {
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(list);
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - list.size(), list.size());
                            if (ToastUtil.isEmpty(list)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // keyword and page are read from the view at call time. page is passed as a string here.
        ApiRequests.getInstance().searchTracks(App.getSystemLanguage(), getView().keyword, getView().page + "", subscriber);
    }

    /**
     * Searches followed people's notes. Unlike the first four loads, this one shows no loading
     * indicator and never shows the empty view.
     */
    public void loadPeopleMomentsList(final boolean reset) {

        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<PeopleMomentsFocusBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A null data value only ends the refresh animations. The rows already shown
                    // and the empty-view state are left as they are.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> list = result.data.data;
                        for (int j = 0; j < list.size(); j++) {
                            // Sizing runs over every item before conversion, so any sizes it sets
                            // on the items are in place when imgWidth, imgHeight, itemWidth and
                            // itemHeight are copied below.
                            ScreenUtil.computeFocusItemSize(getView(), list.get(j));
                        }

                        List<NewsBean> newsBeans = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NewsBean bean = new NewsBean();
                            // Every moments row gets the fixed type 1004, whatever the reply
                            // carries.
                            bean.info_type = 1004;
                            bean.id = list.get(i).id;
                            bean.note_type = list.get(i).note_type;
                            bean.title = list.get(i).title;
                            bean.file = list.get(i).file;
                            bean.support_num = list.get(i).support_num;
                            bean.member_id = list.get(i).member_id;
                            bean.size = list.get(i).size;
                            bean.is_support = list.get(i).is_support;

                            bean.imgWidth = list.get(i).imgWidth;
                            bean.imgHeight = list.get(i).imgHeight;
                            bean.itemWidth = list.get(i).itemWidth;
                            bean.itemHeight = list.get(i).itemHeight;

                            // A NewsBean2 is always attached, so bean.member is never null. When
                            // the source member is missing, its id, avatar and nickname keep their
                            // defaults.
                            NewsBean.NewsBean2 newsBean2 = new NewsBean.NewsBean2();
                            // member may be missing here, as in loadMemberMoments.
                            if (list.get(i).member != null) {
                                newsBean2.id = list.get(i).member.id;
                                newsBean2.avatar = list.get(i).member.avatar;
                                newsBean2.nickname = list.get(i).member.nickname;
                            }

                            bean.member = newsBean2;

                            newsBeans.add(bean);
                        }
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyDataSetChanged();
                            // hasMore is cleared before onResult here, so the view sees false if
                            // it reads hasMore inside onResult.
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - newsBeans.size(), newsBeans.size());
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 code toasts and ends both animations. No loading indicator needs
                    // hiding because none was shown.
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                // hasMore keeps the value from the last successful page, so a failed load-more
                // leaves the footer state as it was.
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // getNoteFollows takes page as a number before the keyword.
        ApiRequests.getInstance().getNoteFollows(App.getSystemLanguage(), getView().page, getView().keyword, subscriber);
    }

    /**
     * Calls supportNote with the given id. The view gets ACTION_DELETE_ITEM with the server message
     * only when both code 200 and status are true; every other outcome only shows the message.
     */
    public void deleteItem(int id) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        // The message is passed as a plain Object in the data slot that the load
                        // methods fill with response data. The action code tells the view which
                        // case applies.
                        getView().onResult((Object) result.message, ACTION_DELETE_ITEM);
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

        // The id comes from the argument, not from any view field, so the caller chooses the row.
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), id, subscriber);
    }

    /**
     * Sends the view's videoId to supportInformation. On full success the view gets ACTION_CLEAR_ALL;
     * otherwise the message is shown as a toast.
     */
    public void clearHistory() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        // Only a 200 reply with status true reaches the view. The view decides
                        // what clearing means for newsList.
                        getView().onResult((Object) result.message, ACTION_CLEAR_ALL);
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

        // videoId is read from the view when the request is built.
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().videoId, subscriber);
    }

    /**
     * Sends the keyword to followInformation. On full success the view gets ACTION_DELETE_KEYWORD with the
     * server message; otherwise the message is shown as a toast.
     */
    public void deleteKeyword(String key) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        // The key argument is not echoed back. The view receives only the server
                        // message and must track which keyword it asked to delete.
                        getView().onResult((Object) result.message, ACTION_DELETE_KEYWORD);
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

        // The keyword sent is the argument, which may differ from the view's current search
        // keyword.
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(), key, subscriber);
    }

    /**
     * Loads member moments for the person focus module. This is the same flow as
     * loadPeopleMomentsList; member may be null in both.
     */
    public void loadMemberMoments(final boolean reset) {//人物关注模块 朋友圈动态
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<PeopleMomentsFocusBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> list = result.data.data;
                        for (int j = 0; j < list.size(); j++) {
                            ScreenUtil.computeFocusItemSize(getView(), list.get(j));
                        }

                        List<NewsBean> newsBeans = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NewsBean bean = new NewsBean();
                            bean.info_type = 1004;
                            bean.id = list.get(i).id;
                            bean.note_type = list.get(i).note_type;
                            bean.title = list.get(i).title;
                            bean.file = list.get(i).file;
                            bean.support_num = list.get(i).support_num;
                            bean.member_id = list.get(i).member_id;
                            bean.size = list.get(i).size;
                            bean.is_support = list.get(i).is_support;

                            bean.imgWidth = list.get(i).imgWidth;
                            bean.imgHeight = list.get(i).imgHeight;
                            bean.itemWidth = list.get(i).itemWidth;
                            bean.itemHeight = list.get(i).itemHeight;

                            NewsBean.NewsBean2 newsBean2 = new NewsBean.NewsBean2();
                            if (list.get(i).member != null) {
                                // 取值时会有空指针，里面没有值
                                newsBean2.id = list.get(i).member.id;
                                newsBean2.avatar = list.get(i).member.avatar;
                                newsBean2.nickname = list.get(i).member.nickname;
                            }
                            bean.member = newsBean2;

                            newsBeans.add(bean);
                        }
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyDataSetChanged();
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                // As in loadPeopleMomentsList, hasMore is cleared before onResult,
                                // and both calls receive the PeopleMomentsFocusBean wrapper as
                                // data.
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - newsBeans.size(), newsBeans.size());
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // getNotes takes page, then a fixed 0, then the keyword. No loading indicator is shown for
        // this search.
        ApiRequests.getInstance().getNotes(App.getSystemLanguage(), getView().page, 0, getView().keyword, subscriber);
    }

    /**
     * Searches surveys with the shared reset and append flow, without a loading indicator or an
     * empty view on a null reply.
     */
    public void loadPublicOpinionList(final boolean reset) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<PublicOpinionBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<PublicOpinionBean.PublicOpinionBean1> list = result.data.data;

                        List<NewsBean> newsBeans = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NewsBean bean = new NewsBean();
                            // The later assignment of 1006 replaces this one, so every survey row
                            // ends with info_type 1006.
                            bean.info_type = 1004;
                            bean.id = list.get(i).id;
                            // type, is_top, end_status, ended_at and is_participate are copied as
                            // given. No other fields are filled.
                            bean.type = list.get(i).type;
                            bean.is_top = list.get(i).is_top;
                            bean.end_status = list.get(i).end_status;
                            bean.ended_at = list.get(i).ended_at;
                            bean.is_participate = list.get(i).is_participate;
                            bean.title = list.get(i).title;
                            bean.info_type = 1006;

                            newsBeans.add(bean);
                        }
                        if (reset) {
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyDataSetChanged();
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                // The view receives the PublicOpinionBean wrapper, not the
                                // converted rows, together with STATE_NO_MORE when the first page
                                // is empty.
                                getView().onResult(result.data, STATE_NO_MORE);
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                                getView().onResult(result.data, STATE_HAS_MORE);
                            }
                        } else {
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - newsBeans.size(), newsBeans.size());
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().hideEmptyView();
                            }
                        }

                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };

        // getSurveys takes page as a number before the keyword, both read from the view at call
        // time.
        ApiRequests.getInstance().getSurveys(App.getSystemLanguage(), getView().page, getView().keyword, subscriber);
    }
}
