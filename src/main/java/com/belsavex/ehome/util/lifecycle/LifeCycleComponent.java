/*
 * Defines five callbacks an implementer supplies, one per Activity lifecycle stage: restart,
 * resume, pause, stop and destroy.
 */
package com.belsavex.ehome.util.lifecycle;

public interface LifeCycleComponent {
	  /**
     * 重新恢复状态时的处理
     */
    public void onActivityRestart();

    /**
     * 项目可操作时的处理
     */
    public void onActivityResume();

    /**
     * 项目暂停时的处理
     */
    public void onActivityPause();

    /**
     * 项目结束时的处理
     */
    public void onActivityStop();

    /**
     * Activity销毁时执行的操作
     */
    public void onActivityDestroy();
}
