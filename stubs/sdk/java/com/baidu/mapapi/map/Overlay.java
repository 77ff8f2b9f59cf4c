// Stand-in for the Baidu map SDK's Overlay: the base of what a BaiduMap holds.
package com.baidu.mapapi.map;

/**
 * Has no remove() or visibility, unlike the real Overlay.
 */
public abstract class Overlay {
}
