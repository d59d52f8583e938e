/* The native services a local page may call, as the app's web view registers them
   (CordovaHolder): mamp.apis.JCpdaily('action', [args]) gives a Promise. Needs common/common.js. */
(function (w) {
    var mamp = w.mamp = w.mamp || {};
    var apis = mamp.apis = {};
    ['JCpdaily', 'CpDailyImpl', 'GeolocationImpl', 'MapImpl'].forEach(function (service) {
        apis[service] = function (action, args) {
            return mamp.exec(service, action, args);
        };
    });
})(window);
