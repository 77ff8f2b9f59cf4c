/*
 * Declares an empty final class in the setInfo package with no members.
 */
package com.elrovan.into_android.ui.me.setInfo;

public final class SetInfoActivity$$ExternalSyntheticBackport0  {
}
