// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.core.report;

/** What an action report says: the action, the scene and how a card was closed. */
public class ReportParams {
    private int actionType;
    private int sceneType;
    private int closeType;

    public void setActionType(int actionType) { this.actionType = actionType; }
    public void setSceneType(int sceneType) { this.sceneType = sceneType; }
    public void setCloseType(int closeType) { this.closeType = closeType; }
}
