// Stand-in for the Tencent IM SDK's TIMElem: base of the elements a message is made of.
package com.tencent;

public abstract class TIMElem {
}
