<?xml version="1.0" encoding="UTF-8"?>
<!-- PHPUnit XML log (JUnit format) to a plain HTML list of every test case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <html>
      <head><title>PHPUnit report</title></head>
      <body>
        <h1>PHPUnit report</h1>
        <p>Tests: <xsl:value-of select="count(//testcase)"/>,
           failures: <xsl:value-of select="count(//testcase[failure])"/>,
           errors: <xsl:value-of select="count(//testcase[error])"/></p>
        <table border="1" cellpadding="3">
          <tr><th>Class</th><th>Test</th><th>Result</th><th>Time (s)</th><th>Message</th></tr>
          <xsl:for-each select="//testcase">
            <tr>
              <td><xsl:value-of select="@class"/></td>
              <td><xsl:value-of select="@name"/></td>
              <td>
                <xsl:choose>
                  <xsl:when test="error">error</xsl:when>
                  <xsl:when test="failure">failure</xsl:when>
                  <xsl:when test="skipped">skipped</xsl:when>
                  <xsl:otherwise>pass</xsl:otherwise>
                </xsl:choose>
              </td>
              <td><xsl:value-of select="@time"/></td>
              <td><pre><xsl:value-of select="error|failure"/></pre></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
