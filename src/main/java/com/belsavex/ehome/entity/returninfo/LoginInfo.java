/*
 * Holds the data returned at login: invitation and share texts, lists for the home screen, the
 * user and a RefInfoEntity. It also acts as a process-wide holder through the static loginInfo
 * field: getInstance creates an empty instance on first call, setLoginInfo swaps in another one,
 * and getLoginInfo reads whatever is stored. Getters and setters keep each field by reference
 * without copying.
 */
package com.belsavex.ehome.entity.returninfo;

import com.belsavex.ehome.entity.RefInfoEntity;
import com.belsavex.ehome.entity.TemplateEntity;
import com.belsavex.ehome.entity.data.BaseData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.ActivityData;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.data.main.ChannelData;
import com.belsavex.ehome.entity.data.main.RecommendData;
import com.belsavex.ehome.entity.lazy.LazyData;
import com.belsavex.ehome.entity.lazy.LazyHeadLineEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录 json data 实体类
 *
 */
public class LoginInfo extends BaseData implements Serializable {
	/**
	 * Static, so Java serialization of an instance leaves it out; it stays null until getInstance
	 * or setLoginInfo stores a value.
	 */
	private static LoginInfo loginInfo;
	private String wxyqpybt;// 微信邀请标题
	private String wxyqpynr;// 微信邀请内容
	private String wxyqpyqbt;// 微信邀请群标题
	private String wxyqpyqnr;// 微信邀请群内容
	private String dxnr;// 短信邀请内容
	private String yqdz;// 邀请底纹
	private String yqpyxs;// 群朋友显示
	private String hbbt;// 分享红包标题
	private String hbnr;// 分享红包内容
	private String hbdz;// 分享红包底纹
	/**
	 * The list fields below hold whatever the caller passes; nothing in this class checks them for
	 * null or empties them.
	 */
	private List<RecommendData> recommendList;
	private List<ChannelData> channelList2;//活动抢
	private List<AdvData> advList;
	private List<ActivityData> activityList;//活动抢
	private List<LazyData> lazyList;//狂风播报
	private User user;
	private List<LazyHeadLineEntity> lhlList;//头条
	private List<LazyData> lazyList2;//限时抢
	private List<ChannelData> channelList;
	private List<TemplateEntity> syaList;// 首页活动


	/**
	 * refInfo is declared below these accessors; its place in the class has no effect on
	 * behaviour.
	 */
	public RefInfoEntity getRefInfo() {
		return refInfo;
	}

	public void setRefInfo(RefInfoEntity refInfo) {
		this.refInfo = refInfo;
	}

	private RefInfoEntity refInfo;
	
	/**
	 * Synchronized on the class, so two threads calling this at once get the same object. The
	 * first call creates an empty LoginInfo, and later calls return the stored one, which may be
	 * an instance put there by setLoginInfo.
	 */
	public static synchronized LoginInfo getInstance(){
		if (loginInfo==null) {
			loginInfo = new LoginInfo();
		}
		  return loginInfo;
	}
	
	/**
	 * Leaves every field null; getInstance uses this to build the shared instance.
	 */
	public LoginInfo() {
		super();
	}
	
	/**
	 * Stores its sixteen arguments; lhlList, syaList and refInfo are not among the fields it sets,
	 * so they stay null until their setters run.
	 */
	public LoginInfo(List<RecommendData> recommendList,
			List<ChannelData> channelList, List<AdvData> advList,
			List<ActivityData> activityList, List<LazyData> lazyList2,
			User user, String wxyqpybt,  String wxyqpynr,
			String wxyqpyqbt,  String wxyqpyqnr,  String dxnr,
			String yqdz, String yqpyxs,  String hbbt,
			String hbnr,  String hbdz) {
		this.recommendList = recommendList;
		this.channelList2 = channelList;
		this.advList = advList;
		this.activityList = activityList;
		this.lazyList = lazyList2;
		this.user = user;
		this.wxyqpybt = wxyqpybt;
		this.wxyqpynr = wxyqpynr;
		this.wxyqpyqbt=wxyqpyqbt;
		this.wxyqpyqnr = wxyqpyqnr;
		this.dxnr= dxnr;
		this.yqdz = yqdz;
		this.yqpyxs =yqpyxs;
		this.hbbt =hbbt;
		this.hbnr = hbnr;
		this.hbdz = hbdz;
	}

	public List<LazyData> getLazyList() {
		return lazyList;
	}

	public void setLazyList(List<LazyData> lazyList) {
		this.lazyList = lazyList;
	}

	public String getWxyqpybt() {
		return wxyqpybt;
	}

	public void setWxyqpybt(String wxyqpybt) {
		this.wxyqpybt = wxyqpybt;
	}

	public String getWxyqpynr() {
		return wxyqpynr;
	}

	public void setWxyqpynr(String wxyqpynr) {
		this.wxyqpynr = wxyqpynr;
	}

	public String getWxyqpyqbt() {
		return wxyqpyqbt;
	}

	public void setWxyqpyqbt(String wxyqpyqbt) {
		this.wxyqpyqbt = wxyqpyqbt;
	}

	public String getWxyqpyqnr() {
		return wxyqpyqnr;
	}

	public void setWxyqpyqnr(String wxyqpyqnr) {
		this.wxyqpyqnr = wxyqpyqnr;
	}

	public String getYqdz() {
		return yqdz;
	}

	public void setYqdz(String yqdz) {
		this.yqdz = yqdz;
	}

	public String getHbbt() {
		return hbbt;
	}

	public void setHbbt(String hbbt) {
		this.hbbt = hbbt;
	}

	public String getHbnr() {
		return hbnr;
	}

	public void setHbnr(String hbnr) {
		this.hbnr = hbnr;
	}

	public String getHbdz() {
		return hbdz;
	}

	public void setHbdz(String hbdz) {
		this.hbdz = hbdz;
	}

	public String getYqpyxs() {
		return yqpyxs;
	}

	public void setYqpyxs(String yqpyxs) {
		this.yqpyxs = yqpyxs;
	}

	public String getDxnr() {
		return dxnr;
	}

	public void setDxnr(String dxnr) {
		this.dxnr = dxnr;
	}

	public List<ActivityData> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityData> activityList) {
		this.activityList = activityList;
	}

	/**
	 * Returns the shared instance without creating one, so it gives null until getInstance or
	 * setLoginInfo has run; unlike getInstance it is not synchronized.
	 */
	public static LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * Replaces the shared instance for every later getInstance and getLoginInfo call; passing null
	 * makes the next getInstance build a fresh empty one.
	 */
	public static void setLoginInfo(LoginInfo loginInfo) {
		LoginInfo.loginInfo = loginInfo;
	}

	public List<RecommendData> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<RecommendData> recommendList) {
		this.recommendList = recommendList;
	}

	public List<ChannelData> getChannelList2() {
		return channelList2;
	}

	public void setChannelList2(List<ChannelData> channelList) {
		this.channelList2 = channelList;
	}

	public List<AdvData> getAdvList() {
		return advList;
	}

	public void setAdvList(List<AdvData> advList) {
		this.advList = advList;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<LazyHeadLineEntity> getLhlList() {
		return lhlList;
	}

	public void setLhlList(List<LazyHeadLineEntity> lhlList) {
		this.lhlList = lhlList;
	}

	public List<ChannelData> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelData> channelList) {
		this.channelList = channelList;
	}

	public List<LazyData> getLazyList2() {
		return lazyList2;
	}

	public void setLazyList2(List<LazyData> lazyList2) {
		this.lazyList2 = lazyList2;
	}

	public List<TemplateEntity> getSyaList() {
		return syaList;
	}

	public void setSyaList(List<TemplateEntity> syaList) {
		this.syaList = syaList;
	}
}
