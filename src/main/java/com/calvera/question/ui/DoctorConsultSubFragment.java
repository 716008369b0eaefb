/*
 * Shows a paged, pull-to-refresh list of consultation questions for a doctor, filtered by the
 * consult type passed in the fragment arguments. onCreate reads that type, and onCreateView builds
 * the list, wires the refresh listener and starts the first load. Pull-down clears the shared
 * questions list and asks for page 1; pull-up advances pageNo and asks for the next page. Each
 * response appends to questions, hands the whole list to ConsultAdapter and sets hasMoreData from
 * the page's last-page flag. Tapping a row opens ConsultEditListActivity for that question.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.session.SessionUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.adapter.ConsultAdapter;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.entity.QuestionReplyRecord;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.model.qo.QuestionReplyRecordQO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorConsultSubFragment extends BaseLogicFragment {

	/**
	 * 列表控件
	 */
	private ListView listView;
	/**
	 * Wraps listView; it carries both refresh directions and the last-updated label.
	 */
	PullToRefreshListView refreshListView;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("");

	/**
	 * Last page requested; each pull-down resets it to 1, and each pull-up increments it before
	 * sending its request.
	 */
	int pageNo = 1;
	int pageSize = 10;
	/**
	 * Holds the inverse of the last response's isLastPage flag and is passed to setHasMoreData.
	 */
	boolean hasMoreData = true;

	ConsultAdapter consultAdapter;
	/**
	 * Accumulates every loaded page in order; all callbacks append to this one list, and the
	 * adapter is given the whole list each time.
	 */
	List<Question> questions;
	User user;
	/**
	 * One of three labels that selects which query the refresh listener sends; any other value, or
	 * none, sends no request.
	 */
	String consultType;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Null arguments or a missing key leave consultType null, which the refresh listener
			// treats as empty.
			consultType = arguments.getString("DOCTORCONSULTACTIVITY_CONSULT_TYPE_KEY");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_consult_sub, container, false);

		// Loaded once per view; the request builders read it to choose which user id to send.
		user = loadUser();
		questions = new ArrayList<>();

		refreshListView = view.findViewById(R.id.lvConsult);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		consultAdapter = new ConsultAdapter(context, user);
		listView.setAdapter(consultAdapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh() {
				// Old rows are dropped first so the page-1 response replaces the list instead of
				// being added to it.
				questions.clear();
				if (!TextUtils.isEmpty(consultType)) {
					// Pending questions: page 1 of questions with the
					// doctor_not_reply_question_by_office scene, newest first, filtered by the
					// login user id.
					if (consultType.equals("等待解答")) {
						QuestionQO questionQO = new QuestionQO();
						questionQO.setFetchReplyUsers(true);
						questionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
						questionQO.setPageNo(1);
						questionQO.setPageSize(pageSize);
						questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
						questionQO.setDataUseScene("doctor_not_reply_question_by_office");
						// The id comes from the loaded user when it has a user type, otherwise
						// from the session. A null user only shows a tip, and the request is still
						// sent without an id.
						if (user != null) {
							if (!TextUtils.isEmpty(user.getUserType())) {
								String userId = user.getId();
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setLoginUserId(userId);
								}
							} else {
								String userId = SessionUtils.getUserId(context);
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setLoginUserId(userId);
								}
							}
						} else {
							showTip("");
						}
						PostEngine.requestObject(QuestionApi.QUESTIONS_URL, questionQO, new NetResponseListener() {
							@Override
							public void onSuccess(JSONResultO jsonResultO) {
								PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
								List<Question> questionList = paginationO.getList(Question.class);
								if (questionList != null && questionList.size() > 0) {
									for (Question question : questionList) {
										questions.add(question);
									}
								}
								// Example: with pageSize 10, a response that is not the last page
								// keeps hasMoreData true, so scrolling can ask for page 2.
								if (!paginationO.isLastPage()) {
									hasMoreData = true;
								} else {
									hasMoreData = false;
								}

								// The adapter is reset and then given the full accumulated list,
								// and both refresh indicators are closed whichever direction
								// started the load.
								consultAdapter.refresh();
								consultAdapter.setData(questions);
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(hasMoreData);
								refreshUpdateTime();
							}

							@Override
							public void onFailed(JSONResultO jsonResultO) {
								// On failure only the pull-down indicator is closed, and questions
								// stays cleared.
								showTip(jsonResultO.getMessage());
								refreshListView.onPullDownRefreshComplete();
							}

						});
					}
					// Questions addressed to this doctor: same paging and ordering, but help
					// status is fetched and the user id is sent as the target doctor instead of
					// the login user.
					if (consultType.equals("向我提问")) {
						QuestionQO questionQO = new QuestionQO();
						questionQO.setFetchReplyUsers(true);
						questionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
						questionQO.setPageNo(1);
						questionQO.setPageSize(pageSize);
						questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
						questionQO.setFetchHelpStatus(true);
						if (user != null) {
							if (!TextUtils.isEmpty(user.getUserType())) {
								String userId = user.getId();
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setTargetDoctorUserId(userId);
								}
							} else {
								String userId = SessionUtils.getUserId(context);
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setTargetDoctorUserId(userId);
								}
							}
						} else {
							showTip("");
						}
						PostEngine.requestObject(QuestionApi.QUESTIONS_URL, questionQO, new NetResponseListener() {
							@Override
							public void onSuccess(JSONResultO jsonResultO) {
								PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
								List<Question> questionList = paginationO.getList(Question.class);
								if (questionList != null && questionList.size() > 0) {
									for (Question question : questionList) {
										questions.add(question);
									}
								}
								if (!paginationO.isLastPage()) {
									hasMoreData = true;
								} else {
									hasMoreData = false;
								}
								consultAdapter.refresh();
								consultAdapter.setData(questions);
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(hasMoreData);
								refreshUpdateTime();
							}

							@Override
							public void onFailed(JSONResultO jsonResultO) {
								showTip(jsonResultO.getMessage());
								refreshListView.onPullDownRefreshComplete();
							}

						});
					}
					// Questions the doctor replied to: reply records are paged from the reply
					// records endpoint, ordered through the nested QuestionQO, and fetched with
					// their question attached.
					if (consultType.equals("我回复的")) {
						QuestionReplyRecordQO replyRecordQO = new QuestionReplyRecordQO();
						QuestionQO questionQO = new QuestionQO();
						questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
						replyRecordQO.setQuestionQO(questionQO);
						replyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
						replyRecordQO.setPageNo(1);
						replyRecordQO.setPageSize(pageSize);
						replyRecordQO.setFetchQuestion(true);
						if (user != null) {
							if (!TextUtils.isEmpty(user.getUserType())) {
								String userId = user.getId();
								if (!TextUtils.isEmpty(userId)) {
									replyRecordQO.setUserId(userId);
								}
							} else {
								String userId = SessionUtils.getUserId(context);
								if (!TextUtils.isEmpty(userId)) {
									replyRecordQO.setUserId(userId);
								}
							}
						} else {
							showTip("");
						}
						PostEngine.requestObject(QuestionApi.REPLY_RECORDS_URL, replyRecordQO, new NetResponseListener() {
							@Override
							public void onSuccess(JSONResultO jsonResultO) {

								PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
								List<QuestionReplyRecord> questionreplyrecords = paginationO.getList(QuestionReplyRecord.class);
								if (questionreplyrecords != null && questionreplyrecords.size() > 0) {
									// Only the question inside each record is kept and records
									// without one are skipped, so a full page of 10 records can
									// add fewer than 10 rows.
									for (QuestionReplyRecord questionReplyRecord : questionreplyrecords) {
										Question question = questionReplyRecord.getQuestion();
										if (question != null) {
											questions.add(question);
										}
									}
								}
								if (!paginationO.isLastPage()) {
									hasMoreData = true;
								} else {
									hasMoreData = false;
								}
								consultAdapter.refresh();
								consultAdapter.setData(questions);
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(hasMoreData);
								refreshUpdateTime();
							}

							@Override
							public void onFailed(JSONResultO jsonResultO) {
								showTip(jsonResultO.getMessage());
								refreshListView.onPullDownRefreshComplete();
							}
						});

					}
				}
				// Reset after the requests are issued, so the next pull-up asks for page 2.
				pageNo = 1;
			}

			@Override
			public void onPullUpToRefresh() {
				// Advanced before the query is built: after a pull-down pageNo is 1, so the first
				// pull-up asks for page 2, which is items 11 to 20 at pageSize 10.
				pageNo = pageNo + 1;
				if (!TextUtils.isEmpty(consultType)) {
					// These three branches repeat the pull-down queries with pageNo in place of 1
					// and without clearing questions, so their results are appended.
					if (consultType.equals("等待解答")) {
						QuestionQO questionQO = new QuestionQO();
						questionQO.setFetchReplyUsers(true);
						questionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
						questionQO.setPageNo(pageNo);
						questionQO.setPageSize(pageSize);
						questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
						questionQO.setDataUseScene("doctor_not_reply_question_by_office");
						if (user != null) {
							if (!TextUtils.isEmpty(user.getUserType())) {
								String userId = user.getId();
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setLoginUserId(userId);
								}
							} else {
								String userId = SessionUtils.getUserId(context);
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setLoginUserId(userId);
								}
							}
						} else {
							showTip("");
						}
						PostEngine.requestObject(QuestionApi.QUESTIONS_URL, questionQO, new NetResponseListener() {
							@Override
							public void onSuccess(JSONResultO jsonResultO) {
								PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
								List<Question> questionList = paginationO.getList(Question.class);
								if (questionList != null && questionList.size() > 0) {
									for (Question question : questionList) {
										questions.add(question);
									}
								}
								if (!paginationO.isLastPage()) {
									hasMoreData = true;
								} else {
									hasMoreData = false;
								}

								consultAdapter.refresh();
								consultAdapter.setData(questions);
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(hasMoreData);
								refreshUpdateTime();
							}

							@Override
							public void onFailed(JSONResultO jsonResultO) {
								showTip(jsonResultO.getMessage());
								// A failed pull-up closes only the pull-up indicator, and the rows
								// already shown stay in place.
								refreshListView.onPullUpRefreshComplete();
							}

						});
					}
					if (consultType.equals("向我提问")) {
						QuestionQO questionQO = new QuestionQO();
						questionQO.setFetchReplyUsers(true);
						questionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
						questionQO.setPageNo(pageNo);
						questionQO.setPageSize(pageSize);
						questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
						questionQO.setFetchHelpStatus(true);
						if (user != null) {
							if (!TextUtils.isEmpty(user.getUserType())) {
								String userId = user.getId();
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setTargetDoctorUserId(userId);
								}
							} else {
								String userId = SessionUtils.getUserId(context);
								if (!TextUtils.isEmpty(userId)) {
									questionQO.setTargetDoctorUserId(userId);
								}
							}
						} else {
							showTip("");
						}
						PostEngine.requestObject(QuestionApi.QUESTIONS_URL, questionQO, new NetResponseListener() {
							@Override
							public void onSuccess(JSONResultO jsonResultO) {
								PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
								List<Question> questionList = paginationO.getList(Question.class);
								if (questionList != null && questionList.size() > 0) {
									for (Question question : questionList) {
										questions.add(question);
									}
								}
								if (!paginationO.isLastPage()) {
									hasMoreData = true;
								} else {
									hasMoreData = false;
								}
								consultAdapter.refresh();
								consultAdapter.setData(questions);
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(hasMoreData);
								refreshUpdateTime();
							}

							@Override
							public void onFailed(JSONResultO jsonResultO) {
								showTip(jsonResultO.getMessage());
								refreshListView.onPullUpRefreshComplete();
							}

						});
					}
					if (consultType.equals("我回复的")) {
						QuestionReplyRecordQO replyRecordQO = new QuestionReplyRecordQO();
						QuestionQO questionQO = new QuestionQO();
						questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
						replyRecordQO.setQuestionQO(questionQO);
						replyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
						replyRecordQO.setPageNo(pageNo);
						replyRecordQO.setPageSize(pageSize);
						replyRecordQO.setFetchQuestion(true);
						if (user != null) {
							if (!TextUtils.isEmpty(user.getUserType())) {
								String userId = user.getId();
								if (!TextUtils.isEmpty(userId)) {
									replyRecordQO.setUserId(userId);
								}
							} else {
								String userId = SessionUtils.getUserId(context);
								if (!TextUtils.isEmpty(userId)) {
									replyRecordQO.setUserId(userId);
								}
							}
						} else {
							showTip("");
						}
						PostEngine.requestObject(QuestionApi.REPLY_RECORDS_URL, replyRecordQO, new NetResponseListener() {
							@Override
							public void onSuccess(JSONResultO jsonResultO) {

								PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
								List<QuestionReplyRecord> questionreplyrecords = paginationO.getList(QuestionReplyRecord.class);
								if (questionreplyrecords != null && questionreplyrecords.size() > 0) {
									for (QuestionReplyRecord questionReplyRecord : questionreplyrecords) {
										Question question = questionReplyRecord.getQuestion();
										if (question != null) {
											questions.add(question);
										}
									}
								}
								if (!paginationO.isLastPage()) {
									hasMoreData = true;
								} else {
									hasMoreData = false;
								}
								consultAdapter.refresh();
								consultAdapter.setData(questions);
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(hasMoreData);
								refreshUpdateTime();
							}

							@Override
							public void onFailed(JSONResultO jsonResultO) {
								showTip(jsonResultO.getMessage());
								refreshListView.onPullUpRefreshComplete();
							}
						});
					}
				}

			}
		});
		// Stamps the label with the current time before the first load starts.
		refreshUpdateTime();
		// Requests a pull-down refresh with a 500 ms argument, so the first page is expected to
		// come through onPullDownToRefresh above.
		refreshListView.doPullRefreshing(true, 500L);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the tapped row's question in the adapter and opens
				// ConsultEditListActivity with its id under question_id.
				Question question = consultAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("consultActivity_consultDetail_question_key", question.getId());
				Intent intent = new Intent(context, ConsultEditListActivity.class);
				intent.putExtra("question_id", question.getId());
				startActivity(intent);
			}
		});

		return view;
	}


	/**
	 * 刷新更新时间
	 */
	final void refreshUpdateTime() {
		// Formats the current time with dateFormat and shows it as the list's last-updated label;
		// it runs once at creation and after each successful load.
		long currentTime = System.currentTimeMillis();
		String date = 0L == currentTime ? "" : dateFormat.format(new Date(currentTime));
		refreshListView.setLastUpdatedLabel(date);
	}
}
