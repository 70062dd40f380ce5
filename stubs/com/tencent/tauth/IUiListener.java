/* Stand-in for the QQ open SDK (not served by any registry): only the members the project calls. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
