package com.fenvitix.api.qrcode;

import com.fenvitix.api.INTLResult;

public class INTLQRCodeResult extends INTLResult {
    public String qr_code_json_ = "";
}
