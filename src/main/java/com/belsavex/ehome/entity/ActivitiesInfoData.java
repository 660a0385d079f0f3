/*
 * Bundles one topic with its two reply lists, votes and paging data as a mutable bean whose
 * constructor and setters keep the given references unchanged.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.ReplyInfoData;
import com.belsavex.ehome.entity.data.TopicInfoData;
import com.belsavex.ehome.entity.data.VoteData;

import java.util.List;

/**
 * 话题回复 -- Res (关于话题的回复) -- Uas（关于回复的回复） -- Votelist（对该话题的投票）
 */

public class ActivitiesInfoData {


private TopicInfoData topic;

/**
 * Both reply lists hold ReplyInfoData, so only the field a list sits in separates the two kinds of
 * reply.
 */
private List<ReplyInfoData> uasList;

private List<ReplyInfoData> resList;

private List<VoteData> votelist;

private PageBean pageBean;

public ActivitiesInfoData() {}


/**
 * uasList comes before resList; the types match, so swapping these two arguments still compiles.
 */
public ActivitiesInfoData(TopicInfoData topic, List<ReplyInfoData> uasList,
                          List<ReplyInfoData> resList, List<VoteData> votelist, PageBean pageBean) {
  this.topic = topic;
  this.uasList = uasList;
  this.resList = resList;
  this.votelist = votelist;
  this.pageBean = pageBean;
}

public TopicInfoData getTopic() {
  return topic;
}

public void setTopic(TopicInfoData topic) {
  this.topic = topic;
}

public List<ReplyInfoData> getUasList() {
  return uasList;
}

public void setUasList(List<ReplyInfoData> uasList) {
  this.uasList = uasList;
}

public List<ReplyInfoData> getResList() {
  return resList;
}

public void setResList(List<ReplyInfoData> resList) {
  this.resList = resList;
}

public List<VoteData> getVotelist() {
  return votelist;
}

public void setVotelist(List<VoteData> votelist) {
  this.votelist = votelist;
}

public PageBean getPageBean() {
  return pageBean;
}

public void setPageBean(PageBean pageBean) {
  this.pageBean = pageBean;
}


}
