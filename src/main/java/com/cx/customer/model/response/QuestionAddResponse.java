/*
 * Response nesting items, then question, then the new q_id string; both nested classes are inner,
 * non-static.
 */
package com.cx.customer.model.response;

/**
 * json/question/add 提给大家的一个问题
 */
public class QuestionAddResponse extends BaseResponse {

	public class QuestionItem {
		public String q_id;
	}

	public class QuestionAddItems {
		public QuestionItem question;
	}

	public QuestionAddItems items;

}
