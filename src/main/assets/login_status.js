// Tells the app (AndroidBridge) whether the page shows the chat list (linked) or a QR code (not linked),
// each time that changes.
(function () {
  if (window.wtscanStatusTimer) return;
  var last = '';
  window.wtscanStatusTimer = setInterval(function () {
    var state = document.querySelector('#pane-side') ? 'chats' : document.querySelector('canvas') ? 'qr' : '';
    if (state === '' || state === last) return;
    last = state;
    if (state === 'chats') AndroidBridge.chatListFound(); else AndroidBridge.qrCodeFound();
  }, 1000);
})();
