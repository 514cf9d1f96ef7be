// Stand-in for the OFS connector bean of a TAFJ application server (a host no registry serves):
// it passes OFS to the T24 server stand-in.
package com.fendenor.services.ofsconnector.ejb;

import com.fendenor.services.ofsconnector.data.OFSResponse;
import com.fendenor.services.ofsconnector.data.response.ProcessOFSResponse;
import com.fendenor.soa.services.data.ResponseDetails;
import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

import java.util.Collections;

public class OFSConnectorServiceBeanTAFJ implements OFSConnectorServiceBeanRemote {
    private final JConnection connection;

    public OFSConnectorServiceBeanTAFJ(JConnection connection) {
        this.connection = connection;
    }

    public ProcessOFSResponse processOFS(String ofsRequest) {
        ResponseDetails responseDetails = new ResponseDetails();
        try {
            String answer = connection.call("OFS.PROCESS", Collections.singletonList(ofsRequest)).get(0);
            responseDetails.setReturnCode("SUCCESS");
            return new ProcessOFSResponse(responseDetails, new OFSResponse(answer));
        } catch (JRemoteException e) {
            responseDetails.fail("OFS.PROCESS", e.getMessage());
            return new ProcessOFSResponse(responseDetails, null);
        }
    }
}
