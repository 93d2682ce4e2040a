/*
 * The page side of the ORMMA bridge, put into every banner page by unnamed.BannerWrapper.
 * window.ormma is what the ad calls; window.ormmaview is what the SDK calls to tell the ad of
 * events. The native side is reached through the bridges OrmmaView adds.
 */
(function () {
    if (window.ormma) {
        return;
    }
    var display = window.ORMMADisplayControllerBridge;
    var assets = window.ORMMAAssetsControllerBridge;
    var sensors = window.ORMMASensorControllerBridge;
    var listeners = {};
    var state = 'loading';
    // events that need a native sensor while someone listens
    var sensorStart = {shake: 'startShakeListener', tiltChange: 'startTiltListener', headingChange: 'startHeadingListener'};
    var sensorStop = {shake: 'stopShakeListener', tiltChange: 'stopTiltListener', headingChange: 'stopHeadingListener'};

    function fire(event, args) {
        var list = (listeners[event] || []).slice();
        for (var i = 0; i < list.length; i++) {
            list[i].apply(null, args);
        }
    }

    window.ormma = {
        getState: function () {
            return state;
        },
        getScreenSize: function () {
            return JSON.parse(display.getScreenSize());
        },
        addEventListener: function (event, listener) {
            var list = listeners[event] = listeners[event] || [];
            list.push(listener);
            if (list.length === 1 && sensorStart[event]) {
                sensors[sensorStart[event]]();
            }
        },
        removeEventListener: function (event, listener) {
            var list = listeners[event] || [];
            for (var i = list.length - 1; i >= 0; i--) {
                if (!listener || list[i] === listener) {
                    list.splice(i, 1);
                }
            }
            if (list.length === 0 && sensorStop[event]) {
                sensors[sensorStop[event]]();
            }
        },
        expand: function (dimensions, url, properties) {
            display.expand(JSON.stringify(dimensions || {}), url || null, JSON.stringify(properties || {}));
        },
        resize: function (width, height) {
            display.resize(width, height);
        },
        close: function () {
            display.close();
        },
        open: function (url) {
            display.open(url);
        },
        useCustomClose: function (custom) {
            display.useCustomClose(!!custom);
        },
        storePicture: function (url) {
            display.storePicture(url);
        },
        playAudio: function (url, properties) {
            properties = properties || {};
            display.playAudio(url, !!properties.loop, properties.controls !== false);
        },
        playVideo: function (url) {
            display.playVideo(url);
        },
        takePicture: function (alias) {
            assets.takePicture(alias);
        }
    };

    window.ormmaview = {
        fireReadyEvent: function () {
            if (typeof window.ORMMAReady === 'function') {
                window.ORMMAReady();
            }
            fire('ready', []);
        },
        fireChangeEvent: function (properties) {
            if (properties.state && properties.state !== state) {
                state = properties.state;
                fire('stateChange', [state]);
            }
        },
        fireErrorEvent: function (message, action) {
            fire('error', [message, action]);
        },
        fireAssetReadyEvent: function (alias, url) {
            fire('assetReady', [alias, url]);
        },
        fireShakeEvent: function () {
            fire('shake', []);
        },
        fireTiltEvent: function (x, y, z) {
            fire('tiltChange', [{x: x, y: y, z: z}]);
        },
        fireHeadingEvent: function (heading) {
            fire('headingChange', [heading]);
        }
    };
})();
