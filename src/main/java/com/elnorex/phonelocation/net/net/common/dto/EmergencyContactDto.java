package com.elnorex.phonelocation.net.net.common.dto;

import java.util.List;

/**
 * Friends to add as my emergency contacts (SOS recipients).
 */
public class EmergencyContactDto {
    private List<String> userNames;

    public EmergencyContactDto(List<String> userNames) {
        this.userNames = userNames;
    }
}
