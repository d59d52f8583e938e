/* Shared by the app's local pages: mamp.ready(fn) runs fn once the native bridge is there
   (cordova.exec, set up by the app's web view); mamp.exec(service, action, args) calls a native
   plugin and gives a Promise of its result. */
(function (w, d) {
    var mamp = w.mamp = w.mamp || {};
    mamp.ready = function (fn) {
        if (w.cordova && w.cordova.exec) {
            fn();
        } else {
            d.addEventListener('deviceready', fn, false);
        }
    };
    mamp.exec = function (service, action, args) {
        return new Promise(function (resolve, reject) {
            w.cordova.exec(resolve, reject, service, action, args || []);
        });
    };
})(window, document);
