/**
 * Bound elements of this package are qualified with the gateway namespace, while attributes stay
 * unqualified.
 */
@XmlSchema(namespace = "http://www.weldevex.com/gateway/1.0", elementFormDefault = XmlNsForm.QUALIFIED, attributeFormDefault = XmlNsForm.UNQUALIFIED)
package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
