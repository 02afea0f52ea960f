// One step of linking with a phone number (the app runs it once a second with the number in
// window.phoneNumber): open "link with phone number", type the number, press "Next".
(function () {
  function byText(selector, pattern) {
    var nodes = document.querySelectorAll(selector);
    for (var i = 0; i < nodes.length; i++) {
      if (pattern.test(nodes[i].textContent.trim())) return nodes[i];
    }
    return null;
  }
  var number = window.phoneNumber || '';
  var input = document.querySelector('input[type="text"]');
  if (!input) {
    var link = byText('[role="button"], a, span', /phone number/i);
    if (link) {
      link.click();
      AndroidBridge.loginWithPhoneClicked();
    }
    return;
  }
  if (input.value.replace(/\D/g, '') !== number.replace(/\D/g, '')) {
    Object.getOwnPropertyDescriptor(HTMLInputElement.prototype, 'value').set.call(input, number);
    input.dispatchEvent(new Event('input', { bubbles: true }));
    AndroidBridge.phoneNumberPasted();
    return;
  }
  var next = byText('button, [role="button"]', /^next$/i);
  if (next) {
    next.click();
    AndroidBridge.nextButtonIsClicked();
    AndroidBridge.stopHandlerNow();
  }
})();
