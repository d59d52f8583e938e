// Stand-in for the Tencent LiteAV short-video demo's DelVideoEvent: posted on EventBus when the
// chosen video is deleted (the event carries nothing).
package com.tencent.liteav.demo.event;

public class DelVideoEvent {
}
