(function () {
    if (window.jsonRPC) return;
    var id = 0, isReady = false, waiting = [];
    window.jsonRPC = {
        invoke: function (method, params) {
            var rpc = JSON.stringify({jsonrpc: '2.0', id: ++id, method: method, params: JSON.stringify(params || {})});
            prompt('yixinjsbridge://dispatch/' + btoa(unescape(encodeURIComponent(rpc))));
        },
        invokeFinish: function () {
        },
        ready: function (callback) {
            if (callback) {
                if (isReady) callback(); else waiting.push(callback);
                return;
            }
            isReady = true;
            while (waiting.length) waiting.shift()();
        }
    };
})();
